package com.evleria.training;

import static com.evleria.training.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evleria.training.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The download test screen: fetches its file from the server and shows size and progress. */
@RunWith(RobolectricTestRunner.class)
public class TestDownloadActivityTest {

    @Test
    public void downloadsItsFileAndShowsTheProgress() {
        server();
        File file = new File(Constant.LIBRARY_FILE_DIR, "/files/2020/06/29/01253246124.mp4");
        TestDownloadActivity test = launch(TestDownloadActivity.class, new Intent());
        click(test, R.id.btn_download);
        waitFor("the whole file", () -> text(test, R.id.tv_message).endsWith("百分比进度:100"));
        assertTrue(file.isFile());
        assertEquals("总大小:" + file.length() + "\n当前进度:" + file.length() + "\n百分比进度:100", text(test, R.id.tv_message));
    }
}
