/*
 * Opens the score-record list from the main screen tile, checks its first row, pages it from 20 to
 * 40 to 42 rows with direct onLoadMore calls, and follows row 0's result button into
 * ExamResultActivity, whose nine-row table is checked line by line. The second test opens
 * ExamResultActivity for id 10048, which closes with a toast because that exam is unfinished, then
 * hands it in through ExamPaperSubmitActivity and opens the result from the intent the submit
 * screen started. That last step relies on the server state the submit leaves behind: examStatus 1
 * and a result that can now load.
 */
package com.evleria.training.exam;

import static com.evleria.training.TestSupport.click;
import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.launch;
import static com.evleria.training.TestSupport.waitFor;
import static com.evleria.training.TestSupport.row;
import static com.evleria.training.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evleria.training.MainActivity;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.exam.result.ExamPaperSubmitActivity;
import com.evleria.training.exam.result.ExamResultActivity;
import com.evleria.training.exam.result.ExamResultRecordActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Score records from the Train tab, an exam's result table; the paper-submit screen opened by intent. */
@RunWith(RobolectricTestRunner.class)
public class ExamResultTest {

    @Before
    public void setUp() {
        // Runs before every test, so the screens open in a signed-in state.
        TestSupport.signIn();
    }

    @Test
    public void scoreRecordsPageInAndARowOpensItsResult() {
        MainActivity main = ExamSteps.main();
        click(main, R.id.tv_exam_record);
        ExamResultRecordActivity records = launch(ExamResultRecordActivity.class,
                ExamSteps.next(main, ExamResultRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // Loading is asynchronous, so the row count is awaited before any row is read.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        View latest = row(list, 0);
        assertEquals("2023年第24期防溜与设备检查考试", text(latest, R.id.tv_title));
        assertEquals("考试时间：2023-12-24 09:00:00 考试得分： 38", text(latest, R.id.tv_desc));

        // 42 handed-in exams: the second and the third page follow.
        SmartRefreshLayout layout = records.findViewById(R.id.refresh_layout);
        records.onLoadMore(layout);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 40);
        records.onLoadMore(layout);
        // The third page brings only the last 2 of the 42 records.
        waitFor("the third page", () -> list.getAdapter().getItemCount() == 42);

        row(list, 0).findViewById(R.id.tv_exam_result).performClick();
        Intent open = ExamSteps.next(records, ExamResultActivity.class);
        // Row 0 is the latest exam; its result button passes id 10027.
        assertEquals(10027, open.getIntExtra("id", 0));
        ExamResultActivity result = launch(ExamResultActivity.class, open);
        RecyclerView table = result.findViewById(R.id.recycler_view);
        // Nine rows: a header line followed by eight label and value pairs.
        waitFor("the result", () -> table.getAdapter().getItemCount() == 9);
        assertEquals("2023年第24期防溜与设备检查考试", TestSupport.text(result, R.id.tv_exam_title));
        assertEquals("2023-12-24 10:11:00", TestSupport.text(result, R.id.tv_exam_time));
        String[] shown = {"项目 数据", "试卷状态 及格", "题数 6", "作答 6", "正确 4", "半对 1", "错误 1", "未评阅 0", "得分 38"};
        for (int i = 0; i < shown.length; i++) {
            View line = row(table, i);
            // Each row is compared as its title and value joined by one space, the form used in
            // the shown array.
            assertEquals(shown[i], text(line, R.id.tv_title) + " " + text(line, R.id.tv_value));
        }
    }

    @Test
    public void anUnfinishedExamHasNoResultAndTheSubmitScreenHandsItIn() {
        ExamResultActivity none = launch(ExamResultActivity.class, new Intent().putExtra("id", 10048));
        // For an unfinished exam the result screen closes itself after toasting.
        waitFor("the error", none::isFinishing);
        assertEquals("考试尚未完成", latestToast());

        ExamPaperSubmitActivity submit = launch(ExamPaperSubmitActivity.class, new Intent().putExtra("id", 10048));
        click(submit, R.id.btn_submit);
        Intent open = ExamSteps.next(submit, ExamResultActivity.class);
        assertEquals(10048, open.getIntExtra("id", 0));
        assertEquals("提交成功", latestToast());
        // A single submit click both starts the result screen and finishes the submit screen.
        assertTrue(submit.isFinishing());
        // The server now records this sitting with examStatus 1.
        assertEquals(1, TestSupport.sitting(10048).get("examStatus").getAsInt());

        ExamResultActivity result = launch(ExamResultActivity.class, open);
        // Waits on the title rather than a row count, since only the title is checked.
        waitFor("the result", () -> !TestSupport.text(result, R.id.tv_exam_title).isEmpty());
        assertEquals("2024年第18期客运服务标准考试", TestSupport.text(result, R.id.tv_exam_title));
    }
}
