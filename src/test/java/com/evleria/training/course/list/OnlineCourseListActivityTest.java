/*
 * Checks the online course catalogue and its search against the stub server. Course lists live
 * inside fragments, so the tests find them through the fragment tag and the fragment's view, on
 * "Course" for the catalogue and "record" for search results. Paging uses the list's parent
 * refresh layout. Category filters are picked from popup menus, and each pick is followed by a
 * wait for the row count the server returns. Search results are tapped to check which courses can
 * be applied for, and courseUser shows whether user 1's study record was created.
 */
package com.evleria.training.course.list;

import static com.evleria.training.TestSupport.*;
import static com.evleria.training.course.CourseTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evleria.training.R;
import com.evleria.training.controller.SearchType;
import com.evleria.training.course.detail.CourseDetailActivity;
import com.evleria.training.main.home.LibrarySearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The online catalogue (paging, category menus, apply) and its search. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCourseListActivityTest {
    private OnlineCourseListActivity catalogue;

    @Before
    public void setUp() {
        signIn();
        catalogue = launch(OnlineCourseListActivity.class, new Intent());
        // Each test starts once the catalogue's first page of 20 courses is shown.
        shows(catalogue, "Course", 20);
    }

    /** Waits until the course list of the fragment with that tag holds that many rows, and returns the list. */
    private static View shows(FragmentActivity activity, String tag, int rows) {
        // The lambda cannot assign a local variable, so the list found on the latest check is kept
        // in a one-element array.
        View[] list = new View[1];
        waitRunning(rows + " courses", () -> {
            // The fragment and its list are looked up again on every check, because the wait may
            // begin before the fragment's view exists.
            list[0] = activity.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.recycler_view);
            return count(list[0]) == rows;
        });
        return list[0];
    }

    private void pick(int menu, int position, String label, int rows) {
        // The popup shown before the click is remembered, so that a different latest popup shows
        // the menu has opened.
        ListPopupWindow before = ShadowListPopupWindow.getLatestListPopupWindow();
        click(catalogue, menu);
        waitFor("the menu", () -> ShadowListPopupWindow.getLatestListPopupWindow() != before);
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // Builds the item view from the popup's adapter to check the label at that position before
        // clicking it.
        View item = popup.getListView().getAdapter().getView(position, null, popup.getListView());
        assertEquals(label, ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        popup.performItemClick(position);
        // Each pick waits for the row count the catalogue shows after that pick; the picks are
        // applied in sequence, one after another.
        shows(catalogue, "Course", rows);
    }

    @Test
    public void pagesToTheLastPageAndTheMenusFilter() {
        // Pages grow the list from 20 to 40 to 50, so the catalogue's last page holds 10 courses.
        View list = shows(catalogue, "Course", 20);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        pass(1000);
        refresh.autoLoadMore();
        shows(catalogue, "Course", 40);
        pass(1000);
        refresh.autoLoadMore();
        shows(catalogue, "Course", 50);

        // Four picks from three menus give 12, 4, 17 and then 4 courses.
        pick(R.id.tv_common, 0, "安全教育", 12);
        pick(R.id.tv_special, 1, "客运专业", 4);
        pick(R.id.tv_common, 4, "无", 17);
        pick(R.id.tv_jop, 0, "调车员", 4);
    }

    @Test
    public void aChosenCourseOpensItsDetail() {
        row(shows(catalogue, "Course", 20), 0).performClick();
        // The start is read straight away without waiting, and the first course in the catalogue
        // is course 1.
        Intent detail = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    /** Searches the catalogue and taps the single course found. */
    private static LibrarySearchActivity searchAndTap(Activity catalogue, String keyword) {
        // The option button opens the search screen for courses, marked by SearchType.C in the
        // "type" extra.
        click(catalogue, R.id.ib_option);
        Intent intent = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(SearchType.C, intent.getSerializableExtra("type"));
        LibrarySearchActivity search = launch(LibrarySearchActivity.class, intent);
        EditText field = search.findViewById(R.id.et_search);
        field.setText(keyword);
        // Fires the keyboard's search action on the field, which runs the search without a button
        // press.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword is a full course title, so exactly one result is expected and it must carry
        // that title.
        View found = shows(search, "record", 1);
        assertEquals(keyword, ((TextView) row(found, 0).findViewById(R.id.tv_title)).getText().toString());
        row(found, 0).performClick();
        // Returns the search screen so the caller can check what the tap started.
        return search;
    }

    @Test
    public void searchFindsACourseToApplyForAndOneThatCannotBe() {
        // User 1 has no record for course 45 beforehand. Tapping it opens its detail and creates
        // the record, so the tap applies for the course.
        assertNull(courseUser(1, 45));
        LibrarySearchActivity search = searchAndTap(catalogue, "消防知识专题课程（4）");
        Intent detail = waitForStart(search);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(45, detail.getIntExtra("id", 0));
        assertNotNull(courseUser(1, 45));

        // This course is refused with a toast, starts nothing, and leaves no record for course 50.
        search = searchAndTap(catalogue, "接发列车专题课程（5）");
        assertEquals("当前课程不允许申请", latestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertNull(courseUser(1, 50));
    }
}
