/*
 * Exercises the signed-in user's course list with Robolectric against the stub training server.
 * The tests page through the list with the refresh layout's load-more, switch the status tabs,
 * open a row, and send a load-more that the server refuses. setUp launches a fresh screen before
 * each test. Each expected number is a row count of the screen's recycler view, so it reflects the
 * server's data for user 1.
 */
package com.evleria.training.course;

import static com.evleria.training.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evleria.training.R;
import com.evleria.training.course.detail.CourseDetailActivity;
import com.evleria.training.utils.SpUtils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My courses: the status tabs, paging to the last page, a failed page, a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class MineCourseActivityTest {
    /**
     * The screen under test, launched anew after signing in before each test.
     */
    private MineCourseActivity mine;

    @Before
    public void setUp() {
        signIn();
        mine = launch(MineCourseActivity.class, new Intent());
    }

    /**
     * Sends one load-more and waits for the new total; the argument is the cumulative row count,
     * not the page size.
     */
    private void loadMore(int expected) {
        // A second of time passes before each load-more, and again before each tab switch below.
        pass(1000);
        ((SmartRefreshLayout) mine.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitRunning(expected + " courses", () -> count(mine.findViewById(R.id.recycler_view)) == expected);
    }

    @Test
    public void pagesThroughAllCoursesAndFiltersByTab() {
        // The first page holds 20 rows. The two load-mores bring the total to 40 and then 44, so
        // there are 44 courses and the third page holds only 4.
        waitRunning("the first page", () -> count(mine.findViewById(R.id.recycler_view)) == 20);
        loadMore(40);
        loadMore(44);

        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        pass(1000);
        // Tab index 2 lists 13 courses and tab index 1 lists a first page of 20. Each count is
        // read only after that switch's reload has been waited for.
        tabs.getTabAt(2).select();
        waitRunning("the finished courses", () -> count(mine.findViewById(R.id.recycler_view)) == 13);
        pass(1000);
        tabs.getTabAt(1).select();
        waitRunning("the unfinished courses", () -> count(mine.findViewById(R.id.recycler_view)) == 20);

        // The first unfinished course is course 3, and it reaches the detail screen as the "id"
        // extra.
        row(mine.findViewById(R.id.recycler_view), 0).performClick();
        Intent detail = waitForStart(mine);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("id", 0));
    }

    @Test
    public void aFailedPageStopsTheLoadingFooter() {
        waitRunning("the first page", () -> count(mine.findViewById(R.id.recycler_view)) == 20);
        // Storing "expired" as the token makes the next request fail. The test takes an activity
        // started from the application as the sign that the refusal has been handled.
        SpUtils.putString("token", "expired");
        SmartRefreshLayout refresh = mine.findViewById(R.id.refresh_layout);
        pass(1000);
        refresh.autoLoadMore();
        waitRunning("the refused page", () -> shadowOf(mine.getApplication()).getNextStartedActivity() != null);
        pass(1000);
        // After the refusal the footer has stopped loading, the 20 rows already shown remain, and
        // no refresh has started in their place.
        assertFalse(refresh.isLoading());
        assertEquals(20, count(mine.findViewById(R.id.recycler_view)));
        assertFalse(refresh.isRefreshing());
    }
}
