/*
 * Checks the offline-training list against the stub server; each test signs in first. Opening the
 * screen waits for an exact row count, and paging goes through the refresh layout's load-more. The
 * default list grows to 20, 40, then 43 rows, and an assessment click starts ExamResActivity with
 * the class id and title. With a status extra of 1 the list has three rows whose assessment clicks
 * start nothing. An expired token is used to make either a later page or the first page fail.
 */
package com.evleria.training.offline;

import static com.evleria.training.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evleria.training.R;
import com.evleria.training.exam.answer.ExamResActivity;
import com.evleria.training.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline training: the classes page in, an assessment opens the survey, "my training" shows the assessed. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTrainActivityTest {

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Launches with the given intent and returns only once the recycler holds exactly rows items,
     * so callers can index rows straight away.
     */
    private OfflineTrainActivity open(Intent intent, int rows) {
        OfflineTrainActivity offline = launch(OfflineTrainActivity.class, intent);
        waitFor("the classes", () -> count(offline.findViewById(R.id.recycler_view)) == rows);
        return offline;
    }

    /**
     * Pauses for a second before asking for the next page, then waits for the new total. Here rows
     * is the running total, for example 40 after the second page.
     */
    private void loadMore(OfflineTrainActivity offline, int rows) {
        pass(1000);
        ((SmartRefreshLayout) offline.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitRunning(rows + " classes", () -> count(offline.findViewById(R.id.recycler_view)) == rows);
    }

    @Test
    public void theClassesToAssessPageInAndOneOpensItsSurvey() {
        // Row 3 is expected to hold the class with id 22, and its assessment button passes that id
        // and the row's title on in the started intent.
        OfflineTrainActivity offline = open(new Intent(), 20);
        View list = offline.findViewById(R.id.recycler_view);
        View row = row(list, 3);
        assertEquals("设备维护线下培训班（第2期）", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.tv_assessment).performClick();
        Intent survey = shadowOf(offline).getNextStartedActivity();
        assertEquals(ExamResActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(22, survey.getIntExtra("id", 0));
        assertEquals("设备维护线下培训班（第2期）", survey.getStringExtra("title"));

        // Paging goes 20, 40, 43: the third page brings only 3 rows.
        loadMore(offline, 40);
        loadMore(offline, 43);
    }

    @Test
    public void myTrainingShowsTheAssessedOnesWhichOpenNothing() {
        // A status of 1 selects the list of assessed classes, which is expected to hold three
        // rows.
        OfflineTrainActivity offline = open(new Intent().putExtra("status", 1), 3);
        row(offline.findViewById(R.id.recycler_view), 0).findViewById(R.id.tv_assessment).performClick();
        // An assessed class's button starts no activity, so the next started intent is null.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void theQuestionnaireOpensByIntentAndCloses() {
        // The questionnaire needs only an id extra to open, and its back button finishes it.
        QuestionnaireActivity questionnaire = launch(QuestionnaireActivity.class, new Intent().putExtra("id", 1));
        click(questionnaire, R.id.ib_back);
        assertTrue(questionnaire.isFinishing());
    }

    @Test
    public void aFailedPageStopsTheLoadingFooter() {
        OfflineTrainActivity offline = open(new Intent(), 20);
        // Spoiling the token after the first page makes the next page request be refused.
        SpUtils.putString("token", "expired");
        SmartRefreshLayout refresh = offline.findViewById(R.id.refresh_layout);
        pass(1000);
        refresh.autoLoadMore();
        // The refusal is detected as an activity started from the application, not from this
        // screen.
        waitRunning("the refused page", () -> shadowOf(offline.getApplication()).getNextStartedActivity() != null);
        pass(1000);
        // A failed page must end the load-more state and leave the 20 rows already shown.
        assertFalse(refresh.isLoading());
        assertEquals(20, count(offline.findViewById(R.id.recycler_view)));
    }

    @Test
    public void aRefusedFirstPageShowsTheErrorInPlaceOfLoading() {
        // Here the token is spoiled before launch, so the very first page fails and the load text
        // shows the error instead.
        SpUtils.putString("token", "expired");
        OfflineTrainActivity offline = launch(OfflineTrainActivity.class, new Intent());
        waitFor("the refused page", () -> shadowOf(offline.getApplication()).getNextStartedActivity() != null);
        assertEquals("加载失败", text(offline, R.id.load_text));
    }
}
