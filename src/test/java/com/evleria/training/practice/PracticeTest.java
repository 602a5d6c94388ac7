/*
 * Exercises the practice screens reached from the Train tab against the stub server. setUp signs
 * in, launches MainActivity, selects the Train tab and drains pending work. open clicks a tab
 * entry, checks the started intent and launches that screen from it; started and next do the same
 * for screens that are started later. page and answerAll drive the ViewPager2 question pagers:
 * they wait for each page's fragment, pick the first option or type into a free-text field, and
 * confirm the closing dialog. Some tests read the server's stored sitting through sitting(id) to
 * check what was handed in.
 */
package com.evleria.training.practice;

import static com.evleria.training.TestSupport.waitRunning;
import static com.evleria.training.TestSupport.text;
import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.launch;
import static com.evleria.training.TestSupport.waitFor;
import static com.evleria.training.TestSupport.dialog;
import static com.evleria.training.TestSupport.sitting;
import static com.evleria.training.TestSupport.count;
import static com.evleria.training.TestSupport.row;
import static com.evleria.training.TestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.evleria.training.MainActivity;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.exam.answer.ExamAnswerActivity;
import com.evleria.training.practice.daily.DailyExamAnswerActivity;
import com.evleria.training.practice.daily.DailyExamCompleteActivity;
import com.evleria.training.practice.daily.DailyExamPaperReviewActivity;
import com.evleria.training.practice.list.PracticeListFragment;
import com.evleria.training.practice.search.PracticeSearchActivity;
import com.evleria.training.practice.wrong.WrongQuestionActivity;
import com.evleria.training.practice.wrong.WrongQuestionExamActivity;
import com.evleria.training.practice.wrong.WrongQuestionReviewActivity;
import com.evleria.training.utils.SpUtils;
import com.google.gson.JsonObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;

/** The before-work question, exam practice and its search, wrong questions (from the Train tab). */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * Used by open; setUp gives each test a fresh instance.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.signIn();
        main = launch(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_train);
        drain(main);
    }

    /** Taps the Train tab's entry and opens the screen it starts. */
    private <T extends Activity> T open(int entry, Class<T> type) {
        // Under Robolectric a click only records the started intent and does not create the
        // activity. This helper therefore checks the intent's target and builds the screen from
        // that intent.
        main.getSupportFragmentManager().findFragmentByTag("train").requireView().findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    private static Intent started(Activity from, Class<?> type) {
        // A one-slot array lets the lambda keep the intent it sees, since a lambda cannot assign a
        // local variable.
        Intent[] started = new Intent[1];
        // Each poll takes the next started intent off the queue, so storing it and the null check
        // must happen in the same expression.
        waitFor("the start of " + type.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(type, started(from, type));
    }

    /** The shown question page of an answer/review pager. */
    private static View page(FragmentActivity screen, int position) {
        Fragment[] f = new Fragment[1];
        // Waits until the pager sits on position and a fragment tagged "f" + position has a view.
        // FragmentStateAdapter tags its fragments "f" plus the item id, and that id equals the
        // position when the default ids are used.
        waitRunning("page " + position, () -> ((ViewPager2) screen.findViewById(R.id.view_pager)).getCurrentItem() == position
                && (f[0] = screen.getSupportFragmentManager().findFragmentByTag("f" + position)) != null && f[0].getView() != null);
        return f[0].requireView();
    }

    /** Answers each page with its first option; the pages listed in skip are left empty and skipped. */
    private static void answerAll(FragmentActivity screen, String lastQuestion, int... skip) {
        // The page count is read once, so the pager must already hold all its questions before
        // this is called.
        int pages = ((ViewPager2) screen.findViewById(R.id.view_pager)).getAdapter().getItemCount();
        for (int p = 0; p < pages; p++) {
            View page = page(screen, p);
            boolean skipped = false;
            // skip lists page indexes, and an empty list means every page is answered. With skip =
            // {0}, page 0 stays blank while pages 1 and 2 are answered.
            for (int s : skip) skipped |= s == p;
            if (skipped) {
                // Moving on from a blank page raises a confirmation dialog, which is accepted
                // here.
                screen.findViewById(R.id.btn_next).performClick();
                dialog("此题未作答，是否跳过？").findViewById(R.id.dialog_confirm).performClick();
                continue;
            } else if (page.findViewById(R.id.et_answer) != null) {
                ((TextView) page.findViewById(R.id.et_answer)).setText("答案");
            } else {
                // Pages without a text field are treated as choice questions, and their first
                // option row is tapped.
                row(page.findViewById(R.id.recycler_view), 0).findViewById(R.id.option_root).performClick();
            }
            screen.findViewById(R.id.btn_next).performClick();
        }
        // After the last page a dialog shows whose message the caller supplies; confirming it ends
        // the sitting.
        dialog(lastQuestion).findViewById(R.id.dialog_confirm).performClick();
    }

    @Test
    public void beforeWorkQuestionIsAnsweredHandedInAndReviewed() {
        WorkPracticeActivity today = open(R.id.tv_before_work, WorkPracticeActivity.class);
        View list = today.findViewById(R.id.recycler_view);
        waitFor("today's question", () -> count(list) == 1);
        assertEquals("班前一题", text(row(list, 0), R.id.tv_title));
        // The description must read as a whole-day window: one date at 00:00:00, the separator,
        // then a date at 23:59:59.
        assertTrue(text(row(list, 0), R.id.tv_desc).matches("\\d{4}-\\d\\d-\\d\\d 00:00:00至\\d{4}-\\d\\d-\\d\\d 23:59:59"));
        row(list, 0).findViewById(R.id.item_root).performClick();
        // Opening the question finishes the list screen; the answer screen's intent is then taken
        // from the list's started activities.
        assertTrue(today.isFinishing());
        DailyExamAnswerActivity answer = next(today, DailyExamAnswerActivity.class);
        // The examId extra is the server's sitting id, used below to read what was stored.
        int sittingId = answer.getIntent().getIntExtra("examId", 0);
        assertEquals("班前一题", TestSupport.text(answer, R.id.tv_title));
        waitFor("the questions", () -> ((ViewPager2) answer.findViewById(R.id.view_pager)).getAdapter().getItemCount() == 3);

        // Page 0 is skipped, so the sitting is expected to be stored with examStatus 1 and answers
        // keyed only "2" and "3".
        answerAll(answer, "确认提交试卷?", 0);
        DailyExamCompleteActivity complete = next(answer, DailyExamCompleteActivity.class);
        JsonObject held = sitting(sittingId);
        assertEquals(1, held.get("examStatus").getAsInt());
        assertEquals(new HashSet<>(java.util.Arrays.asList("2", "3")), held.getAsJsonObject("answers").keySet());
        waitFor("the counts", () -> complete.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        int right = Integer.parseInt(TestSupport.text(complete, R.id.tv_right_number));
        int wrong = Integer.parseInt(TestSupport.text(complete, R.id.tv_wrong_number));
        // Only a range is checked: right plus wrong covers between 1 and 3 questions, so the test
        // does not depend on which first options are correct.
        assertTrue(right + wrong >= 1 && right + wrong <= 3);

        TestSupport.click(complete, R.id.btn_review);
        DailyExamPaperReviewActivity review = next(complete, DailyExamPaperReviewActivity.class);
        ViewPager2 pager = review.findViewById(R.id.view_pager);
        waitFor("the review", () -> pager.getAdapter().getItemCount() == 3);
        // Three taps on a three-question review stop at index 2, and the tap made on the last page
        // shows a toast instead.
        for (int p = 0; p < 3; p++) TestSupport.click(review, R.id.next_question);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("已是最后一题", latestToast());
    }

    @Test
    public void aTurnedBeforeWorkQuestionKeepsEachPageOnItsQuestion() {
        WorkPracticeActivity today = open(R.id.tv_before_work, WorkPracticeActivity.class);
        View list = today.findViewById(R.id.recycler_view);
        waitFor("today's question", () -> count(list) == 1);
        row(list, 0).findViewById(R.id.item_root).performClick();
        // Built through a controller rather than launch, so the activity can be recreated as on a
        // configuration change.
        ActivityController<DailyExamAnswerActivity> screen = Robolectric.buildActivity(DailyExamAnswerActivity.class,
                started(today, DailyExamAnswerActivity.class)).setup();
        waitFor("the questions", () -> ((ViewPager2) screen.get().findViewById(R.id.view_pager)).getAdapter().getItemCount() == 3);
        page(screen.get(), 0);
        screen.get().findViewById(R.id.btn_next).performClick();
        dialog("此题未作答，是否跳过？").findViewById(R.id.dialog_confirm).performClick();
        page(screen.get(), 1);
        // Recreating on page 1 checks that the restored pager shows question 2 there and question
        // 3 after moving on.
        screen.recreate();
        View second = page(screen.get(), 1);
        assertEquals("2", text(second, R.id.tv_index));
        row(second.findViewById(R.id.recycler_view), 0).findViewById(R.id.option_root).performClick();
        screen.get().findViewById(R.id.btn_next).performClick();
        assertEquals("3", text(page(screen.get(), 2), R.id.tv_index));
    }

    @Test
    public void beforeWorkQuestionErrorShowsItsMessageAndCloses() {
        // With an expired token the question request fails, and the screen shows a toast and
        // finishes.
        SpUtils.putString("token", "expired");
        WorkPracticeActivity today = open(R.id.tv_before_work, WorkPracticeActivity.class);
        waitFor("the screen to close", today::isFinishing);
        assertEquals("登录已过期，请重新登录", latestToast());
    }

    @Test
    public void practiceListPagesInAndOpensOnlyPhonePapers() {
        ExamPracticeActivity practice = open(R.id.tv_exam_practice, ExamPracticeActivity.class);
        // The list fragment is tagged "Practice", and onLoadMore is called directly with the
        // refresh layout instead of scrolling.
        PracticeListFragment fragment = (PracticeListFragment) practice.getSupportFragmentManager().findFragmentByTag("Practice");
        View list = fragment.requireView().findViewById(R.id.recycler_view);
        waitFor("the first page", () -> count(list) == 20);
        fragment.onLoadMore(fragment.requireView().findViewById(R.id.refresh_layout));
        waitFor("the second page", () -> count(list) == 40);
        fragment.onLoadMore(fragment.requireView().findViewById(R.id.refresh_layout));
        // 45 papers arrive as 20, 20 and 5.
        waitFor("the third page", () -> count(list) == 45);
        // Rows are expected in descending group order: group 45 first, then group 44.
        assertEquals("客运服务练习（第45组）", text(row(list, 0), R.id.tv_title));
        assertEquals("考试时间：2099-12-31 23:59:59", text(row(list, 0), R.id.tv_date));

        row(list, 0).findViewById(R.id.item_root).performClick();
        Intent answer = started(practice, ExamAnswerActivity.class);
        assertEquals("客运服务练习（第45组）", answer.getStringExtra("title"));
        // Tapping an openable paper starts ExamAnswerActivity with that paper's title and id.
        assertEquals(10103, answer.getIntExtra("id", 0));

        assertEquals("安全常识练习（第44组）", text(row(list, 1), R.id.tv_title));
        row(list, 1).findViewById(R.id.item_root).performClick();
        // The second paper cannot be opened on the phone. The tap only shows a message in the
        // fragment's load text and starts nothing.
        assertEquals("手机端不能操作", text(fragment.requireView(), R.id.load_text));
        assertFalse(shadowOf(practice).getNextStartedActivity() != null);
    }

    @Test
    public void practiceSearchShowsTheMatchesAndKeepsTheKeyword() {
        ExamPracticeActivity practice = open(R.id.tv_exam_practice, ExamPracticeActivity.class);
        TestSupport.click(practice, R.id.ib_option);
        PracticeSearchActivity search = next(practice, PracticeSearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        // A search with an empty field is refused with a toast.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("不能为空", latestToast());

        field.setText("调车基础");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results appear in a PracticeListFragment tagged "record". The instanceof check also
        // rules out a null lookup before the view is read.
        waitFor("the results", () -> search.getSupportFragmentManager().findFragmentByTag("record") instanceof PracticeListFragment
                && count(search.getSupportFragmentManager().findFragmentByTag("record").requireView().findViewById(R.id.recycler_view)) == 15);
        View list = search.getSupportFragmentManager().findFragmentByTag("record").requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 15; i++) assertTrue(text(row(list, i), R.id.tv_title).startsWith("调车基础练习"));
        // The keyword is kept in the "practice" string set of the preferences.
        assertTrue(SpUtils.getStringSet("practice", new HashSet<>()).contains("调车基础"));
    }

    @Test
    public void wrongQuestionsAreRedoneAndReviewed() {
        WrongQuestionActivity wrong = open(R.id.tv_wrong_retry, WrongQuestionActivity.class);
        View list = wrong.findViewById(R.id.recycler_view);
        waitFor("the papers", () -> count(list) > 0);
        String title = text(row(list, 0), R.id.tv_title);
        // Each wrong-question paper is titled with one of two bracketed prefixes.
        assertTrue(title, title.startsWith("[普通考试]") || title.startsWith("[练习]"));
        row(list, 0).findViewById(R.id.item_root).performClick();
        WrongQuestionExamActivity redo = next(wrong, WrongQuestionExamActivity.class);
        // The id extra names the sitting whose retry answers are read back below.
        int sittingId = redo.getIntent().getIntExtra("id", 0);
        waitFor("the wrong questions", () -> ((ViewPager2) redo.findViewById(R.id.view_pager)).getAdapter() != null
                && ((ViewPager2) redo.findViewById(R.id.view_pager)).getAdapter().getItemCount() > 0);
        int questions = ((ViewPager2) redo.findViewById(R.id.view_pager)).getAdapter().getItemCount();

        answerAll(redo, "答题完成,是否查看答题结果?");
        // Once every page is answered, the sitting holds one retry entry per question.
        assertEquals(questions, sitting(sittingId).getAsJsonObject("retry").size());
        WrongQuestionReviewActivity review = next(redo, WrongQuestionReviewActivity.class);
        // The review is opened for the same sitting, passed on as examId.
        assertEquals(sittingId, review.getIntent().getIntExtra("examId", 0));
        waitFor("the review", () -> ((ViewPager2) review.findViewById(R.id.view_pager)).getAdapter().getItemCount() == questions);
    }
}
