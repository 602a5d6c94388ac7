/*
 * Reaches a training class's survey as a user does: the Training tile opens the class list,
 * survey() picks the first class whose plan category is 2 or 4 and taps its assessment button, and
 * it returns the ExamResActivity intent this starts. page() waits until the pager shows a given
 * position with a built fragment view and a filled title, so each test steps through the four
 * questions by choosing options and pressing next, answering the skip dialog when a page is left
 * empty. The first test checks the options, the submit dialog and the answers the server stored;
 * the second recreates the activity on the last page and checks each rebuilt page still shows its
 * own question. The pager and assessed fields are shared between the tests and the helpers.
 */
package com.evleria.training.exam;

import static com.evleria.training.TestSupport.waitRunning;
import static com.evleria.training.TestSupport.click;
import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.launch;
import static com.evleria.training.TestSupport.waitFor;
import static com.evleria.training.TestSupport.dialog;
import static com.evleria.training.TestSupport.row;
import static com.evleria.training.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evleria.stubserver.TrainingServer;
import com.evleria.training.MainActivity;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.bean.TrainClass;
import com.evleria.training.exam.answer.ExamResActivity;
import com.evleria.training.exam.answer.QuestionFragmentAdapter;
import com.evleria.training.offline.OfflineTrainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A training class's survey from offline training: its pages with the A-D options it builds, the commit, a turned screen. */
@RunWith(RobolectricTestRunner.class)
public class ExamResActivityTest {

    /**
     * Each test sets this before calling page(); after recreation it must be reset to the new
     * activity's pager, since page() reads it.
     */
    private ViewPager2 pager;
    /**
     * Set by survey(); used for the title check and for finding the class in the server's data.
     */
    private TrainClass assessed;

    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    private View page(int position) {
        QuestionFragmentAdapter pages = (QuestionFragmentAdapter) pager.getAdapter();
        // All four conditions are needed: the pager may still be moving, the adapter may not have
        // made the fragment yet, its view may not exist yet, or its title may still be empty.
        waitRunning("question " + (position + 1), () -> pager.getCurrentItem() == position
                && pages.getFragment(position) != null && ((Fragment) pages.getFragment(position)).getView() != null
                && !text(((Fragment) pages.getFragment(position)).requireView(), R.id.tv_title).isEmpty());
        // Lets pending scroll and layout finish, so the option rows have view holders when
        // choose() looks them up.
        ExamSteps.settle();
        return ((Fragment) pages.getFragment(position)).requireView();
    }

    /**
     * option is an adapter position, so 0 is A and 3 is D; findViewHolderForAdapterPosition
     * returns null for a row not laid out, which is why page() settles first.
     */
    private static void choose(View page, int option) {
        ((RecyclerView) page.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(option).itemView.performClick();
    }

    /** From the Training entry to the survey of the first class that has one; the class is kept in assessed. */
    private Intent survey() {
        MainActivity main = ExamSteps.main();
        click(main, R.id.tv_training);
        // next waits past any other started intents until the class list's intent appears.
        OfflineTrainActivity classes = launch(OfflineTrainActivity.class, ExamSteps.next(main, OfflineTrainActivity.class));
        RecyclerView list = classes.findViewById(R.id.recycler_view);
        waitFor("the classes", () -> list.getAdapter().getItemCount() > 0);
        List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int position = 0;
        // Stops at the first class with plan category 2 or 4; if there is none, the index runs
        // past the list and get throws IndexOutOfBoundsException.
        while (((TrainClass) shown.get(position)).getPlanCategory() != 2 && ((TrainClass) shown.get(position)).getPlanCategory() != 4) {
            position++;
        }
        assessed = (TrainClass) shown.get(position);
        row(list, position).findViewById(R.id.tv_assessment).performClick();
        return ExamSteps.next(classes, ExamResActivity.class);
    }

    @Test
    public void surveyShowsItsQuestionsAndCommitsTheAnswers() {
        ExamResActivity survey = launch(ExamResActivity.class, survey());
        // The survey's title is the title of the class it was opened from.
        assertEquals(assessed.getTitle(), text(survey.getWindow().getDecorView(), R.id.tv_title));
        pager = survey.findViewById(R.id.view_pager);
        QuestionFragmentAdapter pages = (QuestionFragmentAdapter) pager.getAdapter();

        View first = page(0);
        assertEquals("4", text(first, R.id.tv_count));
        assertEquals("您对本次培训内容的满意程度？", text(first, R.id.tv_title));
        RecyclerView options = first.findViewById(R.id.recycler_view);
        // The page shows the very options the screen built for the question it loaded.
        assertSame(pages.getItem(0).getOptions().get(3), ((BaseQuickAdapter<?, ?>) options.getAdapter()).getData().get(3));
        assertEquals(4, options.getAdapter().getItemCount());
        assertEquals("D", text(options.findViewHolderForAdapterPosition(3).itemView, R.id.tv_option_key));
        assertEquals("不满意", text(options.findViewHolderForAdapterPosition(3).itemView, R.id.tv_option_value));
        // Picks B (position 1) on the first question; the server check at the end expects B.
        choose(first, 1);
        click(survey, R.id.btn_next);

        choose(page(1), 0);
        click(survey, R.id.btn_next);

        // The third question is left unanswered so the skip dialog appears.
        page(2);
        click(survey, R.id.btn_next);
        // Cancel must keep the pager on position 2; on the second try, confirm moves it on.
        dialog("此题未作答，是否跳过？").findViewById(R.id.dialog_cancel).performClick();
        ExamSteps.settle();
        assertEquals(2, pager.getCurrentItem());
        click(survey, R.id.btn_next);
        dialog("此题未作答，是否跳过？").findViewById(R.id.dialog_confirm).performClick();

        View last = page(3);
        ((TextView) last.findViewById(R.id.et_answer_content)).setText("多安排现场实操。");
        click(survey, R.id.btn_next);
        // Next on the last page asks to submit instead of moving on.
        dialog("确认提交试卷?").findViewById(R.id.dialog_confirm).performClick();
        waitFor("the commit", survey::isFinishing);
        assertEquals("提交成功", latestToast());

        // After the commit, the server's seminars are read to check that the class was marked.
        JsonObject seminars = new JsonParser().parse(TrainingServer.data("seminars")).getAsJsonObject();
        boolean marked = false;
        for (JsonElement seminar : seminars.getAsJsonArray("seminars")) {
            // marked turns true if any seminar with the class's id has 1 in its assessed list; |=
            // keeps it true across later seminars.
            marked |= seminar.getAsJsonObject().get("id").getAsInt() == assessed.getId()
                    && seminar.getAsJsonObject().getAsJsonArray("assessed").contains(new JsonPrimitive(1));
        }
        assertTrue(marked);
        // The sitting id is the first question's id divided by 100 with integer division, e.g. a
        // question id of 100301 gives 1003.
        JsonObject sitting = TestSupport.sitting(pages.getItem(0).getId() / 100);
        assertEquals(assessed.getId(), sitting.get("seminarId").getAsInt());
        JsonObject answers = sitting.getAsJsonObject("answers");
        // Joins answers 1 to 4 with single spaces; the skipped third answer is empty, hence two
        // spaces between A and the text.
        assertEquals("B A  多安排现场实操。", answers.get("1").getAsString() + " " + answers.get("2").getAsString() + " "
                + answers.get("3").getAsString() + " " + answers.get("4").getAsString());
    }

    @Test
    public void aTurnedSurveyKeepsEachPageOnItsQuestion() {
        // The controller is kept so the same screen can be recreated below.
        ActivityController<ExamResActivity> screen = Robolectric.buildActivity(ExamResActivity.class, survey()).setup();
        pager = screen.get().findViewById(R.id.view_pager);
        for (int p = 0; p < 3; p++) {
            page(p);
            click(screen.get(), R.id.btn_next);
            // Every page is left unanswered, so each next raises the skip dialog, which is
            // confirmed.
            dialog("此题未作答，是否跳过？").findViewById(R.id.dialog_confirm).performClick();
        }
        QuestionFragmentAdapter pages = (QuestionFragmentAdapter) pager.getAdapter();
        // Waits until page 4 is resumed, so the recreation starts with the last page in front.
        waitRunning("question 4 in front", () -> pager.getCurrentItem() == 3 && pages.getFragment(3) != null
                && ((Fragment) pages.getFragment(3)).isResumed());
        // recreate destroys and rebuilds the activity as a configuration change does; screen.get()
        // then returns the new instance.
        screen.recreate();
        ExamResActivity turned = screen.get();
        TestSupport.pass(1500);
        pager = turned.findViewById(R.id.view_pager);
        View last = page(3);
        assertEquals("4", text(last, R.id.tv_index));
        // The page at position 2 is found by the fragment tag f2, and it must still show question
        // 3 after the rebuild.
        assertEquals("3", text(turned.getSupportFragmentManager().findFragmentByTag("f2").requireView(), R.id.tv_index));
        ((TextView) last.findViewById(R.id.et_answer_content)).setText("多安排现场实操。");
        click(turned, R.id.btn_next);
        // Only the submit dialog's appearance is checked; it is not confirmed, so nothing is
        // committed.
        dialog("确认提交试卷?");
    }
}
