/*
 * Drives the exam list reached from the Mine tab through ExamSteps.openMyExams and checks rows by
 * fixed position: a not-started row whose enter button only toasts, a started row whose enter and
 * result buttons only toast, a row whose result cannot be viewed yet, a finished row whose result
 * button starts ExamResultActivity with its id, and a row whose enter button starts
 * ExamPlanActivity. It then calls onLoadMore twice by hand and waits for the adapter to grow from
 * 20 to 40 to 50 rows. Because rows are picked by position, the order of the server's exam list
 * matters.
 */
package com.evleria.training.exam;

import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.waitFor;
import static com.evleria.training.TestSupport.row;
import static com.evleria.training.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.exam.plan.ExamPlanActivity;
import com.evleria.training.exam.record.ExamRecordActivity;
import com.evleria.training.exam.result.ExamResultActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My exams from the Mine tab: the pages, each row's status and time, enter and view result. */
@RunWith(RobolectricTestRunner.class)
public class ExamRecordActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen below opens in a signed-in state.
        TestSupport.signIn();
    }

    @Test
    public void listPagesInAndRowsOpenThePlanOrTheResult() {
        ExamRecordActivity records = ExamSteps.openMyExams();
        RecyclerView list = records.findViewById(R.id.recycler_view);

        View closed = row(list, 0);
        assertEquals("应急管理", text(closed, R.id.tv_exam_title));
        assertEquals("应急处置能力考试（90分钟）", text(closed, R.id.tv_exam_desc));
        assertEquals("考试时间：2020-01-01 08:00:00 至 2020-02-01 18:00:00", text(closed, R.id.tv_exam_time));
        TextView status = closed.findViewById(R.id.tv_status);
        assertEquals("未开始", status.getText().toString());
        // The colour is compared as an opaque ARGB int; each status (not started, unfinished,
        // done) is checked with its own colour.
        assertEquals(0xFF999999, status.getCurrentTextColor());
        // This click, like the toast-only clicks after it, must start no screen; that is checked
        // once, after the last of them.
        closed.findViewById(R.id.enter_exam).performClick();
        assertEquals("该场考试未开始或已结束", latestToast());

        View phoneBlocked = row(list, 5);
        TextView started = phoneBlocked.findViewById(R.id.tv_status);
        assertEquals("未完成", started.getText().toString());
        assertEquals(0xFFEB8E83, started.getCurrentTextColor());
        phoneBlocked.findViewById(R.id.enter_exam).performClick();
        assertEquals("手机端不允许考试", latestToast());
        phoneBlocked.findViewById(R.id.view_result).performClick();
        assertEquals("请先完成考试", latestToast());
        row(list, 8).findViewById(R.id.view_result).performClick();
        assertEquals("暂不能查看", latestToast());
        // starts drains every intent started so far, so this one check covers all four clicks
        // above. It must come before the clicks that do open screens, or their intents would be
        // counted here.
        assertFalse(ExamSteps.starts(records, ExamPlanActivity.class) || ExamSteps.starts(records, ExamResultActivity.class));

        View done = row(list, 9);
        TextView doneStatus = done.findViewById(R.id.tv_status);
        assertEquals("已完成", doneStatus.getText().toString());
        assertEquals(0xFF7DC4A4, doneStatus.getCurrentTextColor());
        done.findViewById(R.id.view_result).performClick();
        // next skips other started intents until it finds the result screen; the finished row at
        // position 9 carries id 10045.
        Intent result = ExamSteps.next(records, ExamResultActivity.class);
        assertEquals(10045, result.getIntExtra("id", 0));

        row(list, 2).findViewById(R.id.enter_exam).performClick();
        Intent plan = ExamSteps.next(records, ExamPlanActivity.class);
        // Entering an exam opens the plan screen keyed by examUserId, not by the id the result
        // screen uses.
        assertEquals(10053, plan.getIntExtra("examUserId", 0));

        // 50 exams: the second and the third page follow.
        SmartRefreshLayout layout = records.findViewById(R.id.refresh_layout);
        // onLoadMore is called directly instead of swiping; the adapter grows by 20 and then by
        // the last 10.
        records.onLoadMore(layout);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 40);
        records.onLoadMore(layout);
        waitFor("the third page", () -> list.getAdapter().getItemCount() == 50);
        // Row 49, the last one, shows the third page was appended after the first two.
        assertEquals("考试时间：2023-01-01 08:00:00 至 2099-12-31 23:59:59", text(row(list, 49), R.id.tv_exam_time));
    }
}
