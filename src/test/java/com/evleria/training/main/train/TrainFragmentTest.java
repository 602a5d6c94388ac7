/*
 * Drives the main screen's Train tab under Robolectric against the stub training server. After
 * signing in it selects the tab and reads the signed-in user's event counts straight from the API.
 * It then waits until the three badges match those counts. Next it clicks each of the seven
 * entries in turn and checks which activity each one starts. Finally it stores another user's
 * token, pauses and resumes the activity, and expects the same badge views to follow that user's
 * counts.
 */
package com.evleria.training.main.train;

import static com.evleria.training.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.evleria.stubserver.TrainingServer;
import com.evleria.training.MainActivity;
import com.evleria.training.R;
import com.evleria.training.api.IApiService;
import com.evleria.training.bean.UserEventCount;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.course.MineCourseActivity;
import com.evleria.training.course.list.OnlineCourseListActivity;
import com.evleria.training.exam.result.ExamResultRecordActivity;
import com.evleria.training.offline.OfflineTrainActivity;
import com.evleria.training.practice.ExamPracticeActivity;
import com.evleria.training.practice.WorkPracticeActivity;
import com.evleria.training.practice.wrong.WrongQuestionActivity;
import com.evleria.training.utils.SpUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Train tab: its badges follow the server's counts (a zero hides one) and its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class TrainFragmentTest {

    /** Whether each badge shows the server's count, or is hidden for a zero. */
    private static boolean badgesShow(View train, UserEventCount counts) {
        // Each row pairs a badge view id with the count it must show. For example, a course count
        // of 4 needs tv_course_number visible with the text "4", while a count of 0 needs it
        // INVISIBLE rather than GONE.
        int[][] badges = {{R.id.tv_course_number, counts.getMyCourseCount()},
                {R.id.tv_practice_number, counts.getMyExerciseCount()}, {R.id.tv_exam_number, counts.getMyExamCount()}};
        for (int[] badge : badges) {
            TextView view = train.findViewById(badge[0]);
            // The ternary picks the failing test for each case. A positive count fails on the
            // wrong visibility or the wrong text, and any other count fails unless the view is
            // INVISIBLE. The first mismatch returns false, so the caller's wait condition stays
            // false.
            if (badge[1] > 0 ? view.getVisibility() != View.VISIBLE || !view.getText().toString().equals(String.valueOf(badge[1]))
                    : view.getVisibility() != View.INVISIBLE) return false;
        }
        // Reached only when all three badges match.
        return true;
    }

    private static UserEventCount counts() {
        // Blocks on the first emission of the count request made with whatever token is stored.
        // The expected numbers therefore come from the same server the screen asks, instead of
        // being written into the test.
        return HttpUtils.getInstance().create(IApiService.class).getUserEventCount().blockingFirst().getResult();
    }

    @Test
    public void badgesAndEntries() {
        signIn();
        // setup() runs the activity through create, start and resume. The controller is kept so
        // that the activity can be paused and resumed at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_train);
        // The fragment is found by its "train" tag once the tab is selected; requireView throws if
        // the fragment has no view yet.
        View train = main.getSupportFragmentManager().findFragmentByTag("train").requireView();
        UserEventCount counts = counts();
        waitFor("the badges", () -> badgesShow(train, counts));

        Object[][] entries = {{R.id.tv_online_course, OnlineCourseListActivity.class},
                {R.id.tv_mine_course, MineCourseActivity.class}, {R.id.tv_before_work, WorkPracticeActivity.class},
                {R.id.tv_exam_practice, ExamPracticeActivity.class}, {R.id.tv_wrong_retry, WrongQuestionActivity.class},
                {R.id.tv_exam_record, ExamResultRecordActivity.class}, {R.id.tv_training, OfflineTrainActivity.class}};
        while (shadowOf(main).getNextStartedActivity() != null) continue;
        // The while loop above empties the queue of activities started so far, so each click's
        // intent is the next one read. A click that starts nothing yields null, and the assertion
        // line then throws.
        for (Object[] entry : entries) {
            train.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Storing a token issued for another user makes later requests act as that user. The badge
        // views captured before are reused, so the tab has to update them in place.
        SpUtils.putString("token", TrainingServer.login("wangwu", "wangwu01"));
        UserEventCount others = counts();
        // The test relies on this pause and resume to make the tab fetch the counts again.
        controller.pause().resume();
        waitFor("the other user's badges", () -> badgesShow(train, others));
    }
}
