/*
 * Robolectric download tests against TrainingServer. One test presses TestDownloadActivity's
 * button and checks that the file lands under Constant.LIBRARY_FILE_DIR, that the message shows
 * the total, the current count and 100 percent, and that onFinish is logged exactly once. The
 * other calls DownloadTest directly and waits for its log line naming the written file.
 */
package com.evleria.training;

import static com.evleria.training.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.evleria.training.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The download test screen: fetches its file from the server and shows size and progress. */
@RunWith(RobolectricTestRunner.class)
public class TestDownloadActivityTest {

    @Test
    public void downloadsItsFileAndShowsTheProgress() throws Exception {
        server();
        // The server-side path is kept beneath the library directory.
        File file = new File(Constant.LIBRARY_FILE_DIR, "/files/2020/06/29/01253246124.mp4");
        TestDownloadActivity test = launch(TestDownloadActivity.class, new Intent());
        click(test, R.id.btn_download);
        waitFor("the whole file", () -> text(test, R.id.tv_message).endsWith("百分比进度:100"));
        assertTrue(file.isFile());
        // When the download is done, both sizes equal the file's length. A 2048-byte file reads
        // 总大小:2048, 当前进度:2048 and 百分比进度:100 on three lines.
        assertEquals("总大小:" + file.length() + "\n当前进度:" + file.length() + "\n百分比进度:100", text(test, R.id.tv_message));
        waitFor("the finish", () -> logs("TestDownloadActivity", "onFinish:") > 0);
        // The sleep and idle give any second onFinish time to be logged before the count is
        // checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs("TestDownloadActivity", "onFinish:" + file.getAbsolutePath()));
    }

    @Test
    public void downloadTestHandsOnTheWrittenFile() {
        server();
        File file = new File(Environment.getExternalStorageDirectory(), "download_test.mp4");
        new DownloadTest().download("http://download.example:9092/files/2020/06/29/01253246124.mp4", "download_test.mp4");
        waitFor("the written file", () -> logs("DownloadTest", "onNext:" + file.getAbsolutePath()) == 1);
        assertTrue(file.length() > 0);
    }

    /**
     * Counts the log lines of this tag whose message begins with the given text.
     */
    private static long logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(start)).count();
    }
}
