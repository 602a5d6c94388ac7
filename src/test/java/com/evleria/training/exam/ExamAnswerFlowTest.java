/*
 * Takes one exam from the list of the user's exams, through its plan, answering, and handing in,
 * to the summary and the review, all against the stub server. The answer screen is built with an
 * ActivityController so it can be recreated partway through. After recreation the pager and page
 * fragments are looked up again. The page helpers wait until the pager shows a question, then read
 * options and answers through IExamAnswer. The server's record of sitting 10053 is then compared
 * with what was entered. A second test covers the plan's refusals.
 */
package com.evleria.training.exam;

import static com.evleria.training.TestSupport.waitRunning;
import static com.evleria.training.TestSupport.click;
import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.launch;
import static com.evleria.training.TestSupport.text;
import static com.evleria.training.TestSupport.waitFor;
import static com.evleria.training.TestSupport.dialog;
import static com.evleria.training.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.exam.answer.ExamAnswerActivity;
import com.evleria.training.exam.answer.IExamAnswer;
import com.evleria.training.exam.answer.QuestionFragmentAdapter;
import com.evleria.training.exam.complete.ExamCompleteActivity;
import com.evleria.training.exam.plan.ExamPlanActivity;
import com.evleria.training.exam.record.ExamRecordActivity;
import com.evleria.training.exam.review.ExamPaperReviewActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The exam plan, answering every question type (with a turn of the screen) and handing in, the summary and the
 * review; the plan's refusals (an id of 0, an exam not for the phone), skipping an empty answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamAnswerFlowTest {

    /**
     * Pager of the current answer screen; it is reassigned after the screen is recreated, because
     * the old view is gone.
     */
    private ViewPager2 pager;

    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * Waits until the pager is on that position and its fragment exists, has a view, and shows a
     * title, then returns that fragment as the page.
     */
    private IExamAnswer page(int position) {
        QuestionFragmentAdapter pages = (QuestionFragmentAdapter) pager.getAdapter();
        waitRunning("question " + (position + 1), () -> pager.getCurrentItem() == position
                && pages.getFragment(position) != null && ((Fragment) pages.getFragment(position)).getView() != null
                && !text(view(pages.getFragment(position)), R.id.tv_title).isEmpty());
        return pages.getFragment(position);
    }

    private static View view(IExamAnswer page) {
        return ((Fragment) page).requireView();
    }

    /**
     * Layout is settled first, so that the option row at that position has a view holder to click.
     */
    private static View option(IExamAnswer page, int position) {
        ExamSteps.settle();
        return ((RecyclerView) view(page).findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks options in the given order, so a repeated position clicks the same option again.
     */
    private static void choose(IExamAnswer page, int... positions) {
        for (int position : positions) {
            option(page, position).performClick();
        }
    }

    @Test
    public void planAnswerEveryTypeHandInSummaryAndReview() {
        ExamRecordActivity records = ExamSteps.openMyExams();
        // The third exam in the user's list is the one whose plan is checked below.
        row(records.findViewById(R.id.recycler_view), 2).findViewById(R.id.enter_exam).performClick();
        ExamPlanActivity plan = launch(ExamPlanActivity.class, ExamSteps.next(records, ExamPlanActivity.class));
        waitFor("the plan", () -> !text(plan, R.id.tv_exam_title).isEmpty());
        assertEquals("2024年第23期客运服务标准考试", text(plan, R.id.tv_exam_title));
        assertEquals("截止日期：2099-12-31 23:59:59", text(plan, R.id.tv_end_time));
        assertEquals("及格分/总分：30/50", text(plan, R.id.tv_exam_score_desc));
        assertEquals("考试时长：60分钟", text(plan, R.id.tv_exam_duration_desc));
        // The plan shows 0 of 1 attempts used; starting the exam finishes the plan screen.
        assertEquals("考试次数：0/1", text(plan, R.id.tv_exam_status_desc));
        click(plan, R.id.btn_start_exam);
        assertTrue(plan.isFinishing());

        // Built through a controller rather than launched, so that it can be recreated later.
        ActivityController<ExamAnswerActivity> screen = Robolectric.buildActivity(ExamAnswerActivity.class, ExamSteps.next(plan, ExamAnswerActivity.class)).setup();
        ExamAnswerActivity answer = screen.get();
        assertEquals("2024年第23期客运服务标准考试", text(answer, R.id.tv_title));
        pager = answer.findViewById(R.id.view_pager);

        IExamAnswer single = page(0);
        assertEquals("1", text(view(single), R.id.tv_index));
        assertEquals("6", text(view(single), R.id.tv_count));
        assertEquals("单选题", text(view(single), R.id.tv_type));
        assertEquals("以下哪项属于劳动安全“三不伤害”？", text(view(single), R.id.tv_title));
        // Picking option 1 and then option 0 leaves only option 0 selected, so a single-choice
        // answer keeps only the latest pick, "A".
        choose(single, 1, 0);
        assertTrue(option(single, 0).isSelected());
        assertFalse(option(single, 1).isSelected());
        assertEquals("A", single.getExamAnswer());
        click(answer, R.id.btn_next);

        IExamAnswer multi = page(1);
        assertEquals("多选题", text(view(multi), R.id.tv_type));
        // Option 2 is clicked twice and ends unselected, leaving options 0, 1 and 3, which gives
        // "ABD".
        choose(multi, 0, 2, 1, 3, 2);
        assertEquals("ABD", multi.getExamAnswer());
        click(answer, R.id.btn_next);

        IExamAnswer judge = page(2);
        assertEquals("判断题", text(view(judge), R.id.tv_type));
        click(answer, R.id.btn_next);
        // Cancelling the skip question for an unanswered page keeps the pager on that page, index
        // 2.
        dialog("此题未作答，是否跳过？").findViewById(R.id.dialog_cancel).performClick();
        ExamSteps.settle();
        assertEquals(2, pager.getCurrentItem());
        // Picking option 0 and then option 1 leaves "B".
        choose(judge, 0, 1);
        assertEquals("B", judge.getExamAnswer());
        click(answer, R.id.btn_next);

        // The screen turns as the fill-in page comes up: the restored page keeps its question and next still reads it.
        IExamAnswer turning = page(3);
        // The screen is recreated only once page 4 is resumed, so the recreated screen must
        // restore that page.
        waitRunning("question 4 in front", () -> ((Fragment) turning).isResumed());
        screen.recreate();
        answer = screen.get();
        pager = answer.findViewById(R.id.view_pager);
        // The page is looked up again on the new pager, and it still shows question 4 of the
        // fill-in type.
        IExamAnswer fill = page(3);
        assertEquals("4", text(view(fill), R.id.tv_index));
        assertEquals("填空题", text(view(fill), R.id.tv_type));
        ((TextView) view(fill).findViewById(R.id.et_answer)).setText("  自己 ");
        // The typed "  自己 " is returned trimmed as "自己".
        assertEquals("自己", fill.getExamAnswer());
        click(answer, R.id.btn_next);

        IExamAnswer written = page(4);
        assertEquals("简答题", text(view(written), R.id.tv_type));
        assertTrue(text(view(written), R.id.tv_title).startsWith("如图所示，指出图中信号机的显示含义。"));
        TextView title = view(written).findViewById(R.id.tv_title);
        // Waits for the title's one image span to be replaced by the loaded 16-pixel-wide figure.
        waitFor("the figure (16 by 16) in place of the placeholder", () -> {
            ImageSpan[] figures = ((Spanned) title.getText()).getSpans(0, title.length(), ImageSpan.class);
            return figures.length == 1 && figures[0].getDrawable().getBounds().width() == 16;
        });
        click(answer, R.id.btn_next);
        // Confirming the skip leaves question 5 unanswered, so the server later holds no answer
        // under key "5".
        dialog("此题未作答，是否跳过？").findViewById(R.id.dialog_confirm).performClick();

        IExamAnswer essay = page(5);
        assertEquals("论述题", text(view(essay), R.id.tv_type));
        // On the last page the next button reads as submit, and it asks for confirmation before
        // handing in.
        assertEquals("提交", text(answer, R.id.btn_next));
        ((TextView) view(essay).findViewById(R.id.et_answer_content)).setText("做好风险辨识和措施落实。");
        click(answer, R.id.btn_next);
        dialog("确认提交试卷?").findViewById(R.id.dialog_confirm).performClick();
        Intent summary = ExamSteps.next(answer, ExamCompleteActivity.class);
        // The summary opens for sitting 10053, and the answer screen finishes.
        assertEquals(10053, summary.getIntExtra("examId", 0));
        assertTrue(answer.isFinishing());

        // The server's record of the sitting has status 1, and its answers are keyed by question
        // number 1 to 6.
        JsonObject held = TestSupport.sitting(10053);
        assertEquals(1, held.get("examStatus").getAsInt());
        JsonObject answers = held.getAsJsonObject("answers");
        assertEquals("A", answers.get("1").getAsString());
        assertEquals("ABD", answers.get("2").getAsString());
        assertEquals("B", answers.get("3").getAsString());
        assertEquals("自己", answers.get("4").getAsString());
        assertFalse(answers.has("5"));
        assertEquals("做好风险辨识和措施落实。", answers.get("6").getAsString());

        ExamCompleteActivity complete = launch(ExamCompleteActivity.class, summary);
        waitFor("the counts", () -> complete.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        // The summary counts 3 right and 2 wrong. Pressing review finishes it and opens the review
        // screen.
        assertEquals("3", text(complete, R.id.tv_right_number));
        assertEquals("2", text(complete, R.id.tv_wrong_number));
        click(complete, R.id.btn_review);
        assertTrue(complete.isFinishing());

        ExamPaperReviewActivity review = launch(ExamPaperReviewActivity.class, ExamSteps.next(complete, ExamPaperReviewActivity.class));
        ViewPager2 reviewPager = review.findViewById(R.id.view_pager);
        // ViewPager2 keeps its pages in an inner RecyclerView, so the pages are reached as that
        // view's first child.
        RecyclerView reviewPages = (RecyclerView) reviewPager.getChildAt(0);
        waitRunning("the review", () -> reviewPages.findViewHolderForAdapterPosition(0) != null);
        View first = reviewPages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", text(first, R.id.tv_index));
        assertEquals("6", text(first, R.id.tv_count));
        assertEquals("A", text(first, R.id.tv_answer));
        assertEquals("三不伤害：不伤害自己、不伤害他人、不被他人伤害。", text(first, R.id.tv_analysis));
        RecyclerView options = first.findViewById(R.id.recycler_view);
        // The review's first page shows the picked option 0 selected and option 1 not selected.
        assertTrue(options.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertFalse(options.findViewHolderForAdapterPosition(1).itemView.isSelected());
        // Five presses move from page 0 to page 5, settling layout after each one.
        for (int i = 1; i < 6; i++) {
            click(review, R.id.next_question);
            ExamSteps.settle();
        }
        assertEquals(5, reviewPager.getCurrentItem());
        View last = reviewPages.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("做好风险辨识和措施落实。", text(last, R.id.tv_user_answer));
        // One more press on the last page shows the last-question toast instead of moving.
        click(review, R.id.next_question);
        assertEquals("已是最后一题", latestToast());
    }

    @Test
    public void planRefusesAMissingIdAndAnExamNotForThePhone() {
        // A null intent gives the parameter-error toast, and no exam title is shown.
        ExamPlanActivity noId = launch(ExamPlanActivity.class, null);
        assertEquals("参数错误", latestToast());
        assertEquals("", text(noId, R.id.tv_exam_title));

        // Sitting 10050 loads its plan, but starting it shows a toast, finishes the plan, and does
        // not start the answer screen.
        Intent blocked = new Intent().putExtra("examUserId", 10050);
        ExamPlanActivity plan = launch(ExamPlanActivity.class, blocked);
        waitFor("the plan", () -> !text(plan, R.id.tv_exam_title).isEmpty());
        click(plan, R.id.btn_start_exam);
        assertEquals("不允许在手机端考试，请前往PC端", latestToast());
        assertTrue(plan.isFinishing());
        assertFalse(ExamSteps.starts(plan, ExamAnswerActivity.class));
    }
}
