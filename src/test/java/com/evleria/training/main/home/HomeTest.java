/*
 * Robolectric tests of the Home tab: each test starts from a signed-in MainActivity whose "home"
 * fragment has shown its three sections, and checks the screen against a HomeEntity fetched
 * directly through HttpUtils and IApiService. Each click is checked by reading the next intent the
 * activity started and comparing its target class and extras with that fetched data. The banner
 * test lays out the whole window at a fixed size so the pager creates its page views, clicks the
 * current page, then launches the announcement page with the resulting intent. The last test
 * starts both announcement list screens with an empty intent.
 */
package com.evleria.training.main.home;

import static com.evleria.training.TestSupport.text;
import static com.evleria.training.TestSupport.waitFor;
import static com.evleria.training.TestSupport.count;
import static com.evleria.training.TestSupport.pass;
import static com.evleria.training.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evleria.training.MainActivity;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.api.IApiService;
import com.evleria.training.bean.Announce;
import com.evleria.training.bean.HomeEntity;
import com.evleria.training.course.MineCourseActivity;
import com.evleria.training.course.detail.CourseDetailActivity;
import com.evleria.training.exam.answer.ExamAnswerActivity;
import com.evleria.training.exam.plan.ExamPlanActivity;
import com.evleria.training.exam.record.ExamRecordActivity;
import com.evleria.training.main.home.announce.AnnounceActivity;
import com.evleria.training.main.home.announce.AnnounceDetailActivity;
import com.evleria.training.main.home.announce.WebViewActivity;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.practice.ExamPracticeActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Home tab, reading an announcement, the announcement screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Built fresh by setUp for each test; open() reads started intents from this activity's
     * shadow, so every clicked view must belong to it.
     */
    private MainActivity main;
    private View home;
    /**
     * Expected values for every assertion, fetched separately from the UI, so the checks hold only
     * while the server answers both requests alike.
     */
    private HomeEntity data;

    @Before
    public void setUp() {
        TestSupport.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.getSupportFragmentManager().findFragmentByTag("home").requireView();
        // section() indexes outer rows 0 to 2, so nothing is read until the outer list holds
        // exactly three rows.
        waitFor("the sections", () -> count(home.findViewById(R.id.recycler_view)) == 3);
        // blockingFirst blocks the test thread until the request emits its first response.
        data = HttpUtils.getInstance().create(IApiService.class).getHomeData().blockingFirst().getResult();
    }

    /**
     * Asserts the outer row's title, that its count label shows the size as text, and that its
     * nested list has that many rows. For example, a size of 5 expects the label "5" and five
     * inner rows. Returns the row so callers can look up views inside it.
     */
    private View section(int position, String title, int size) {
        View section = row(home.findViewById(R.id.recycler_view), position);
        assertEquals(title, text(section, R.id.tv_title));
        assertEquals(String.valueOf(size), text(section, R.id.tv_count));
        assertEquals(size, count(section.findViewById(R.id.recycler_view)));
        return section;
    }

    /**
     * getNextStartedActivity takes the intent off the queue. Each click is therefore checked once.
     * A click that starts nothing gives null here and fails on getComponent.
     */
    private Intent open(View view, Class<? extends Activity> screen) {
        view.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * findViewHolderForAdapterPosition returns null when row 0 is not bound, and the chained call
     * then throws.
     */
    private Intent openFirst(View section, Class<? extends Activity> screen) {
        RecyclerView rows = section.findViewById(R.id.recycler_view);
        return open(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_root), screen);
    }

    @Test
    public void sectionsShowMyCoursesExamPlansAndPracticesAndOpenTheirScreens() {
        // The positions 0, 1 and 2 fix the section order as courses, exam plans, then practices.
        View courses = section(0, "我的课程", data.getOnlineCourses().size());
        RecyclerView courseRows = courses.findViewById(R.id.recycler_view);
        assertEquals(data.getOnlineCourses().get(0).getTitle(), text(courseRows.getChildAt(0), R.id.tv_title));
        // The course id travels in the "id" extra. The default of 0 applies only when the extra is
        // absent.
        assertEquals(data.getOnlineCourses().get(0).getId(), openFirst(courses, CourseDetailActivity.class).getIntExtra("id", 0));
        open(courses.findViewById(R.id.tv_more), MineCourseActivity.class);

        View exams = section(1, "考试计划", data.getExamPlans().size());
        RecyclerView examRows = exams.findViewById(R.id.recycler_view);
        assertEquals(data.getExamPlans().get(0).getExamPlanName(), text(examRows.getChildAt(0), R.id.tv_title));
        // The description is the start date and the end date joined by a space, a hyphen and a
        // space.
        assertEquals(data.getExamPlans().get(0).getStartDate() + " - " + data.getExamPlans().get(0).getEndDate(),
                text(examRows.getChildAt(0), R.id.tv_desc));
        // The exam plan's id is sent under "examUserId", not "id".
        assertEquals(data.getExamPlans().get(0).getId(), openFirst(exams, ExamPlanActivity.class).getIntExtra("examUserId", 0));
        open(exams.findViewById(R.id.tv_more), ExamRecordActivity.class);

        View practices = section(2, "岗位实操", data.getPractices().size());
        // A practice opens the answer screen, carrying its id and its plan name as the title.
        Intent answer = openFirst(practices, ExamAnswerActivity.class);
        assertEquals(data.getPractices().get(0).getId(), answer.getIntExtra("id", 0));
        assertEquals(data.getPractices().get(0).getExamPlanName(), answer.getStringExtra("title"));
        open(practices.findViewById(R.id.tv_more), ExamPracticeActivity.class);
    }

    @Test
    public void aBannerPageOpensItsAnnouncementAndThePageShowsIt() {
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // The banner is expected to hold one real page per announcement.
        assertEquals(data.getAnnounces().size(), banner.getRealCount());
        View root = main.getWindow().getDecorView();
        // Without this measure and layout pass, the ViewPager2's inner RecyclerView binds no
        // pages, and the lookup below finds no holder.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ViewPager2 pager = banner.getViewPager2();
        // ViewPager2 keeps its internal RecyclerView as its first child.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        Announce first = data.getAnnounces().get(0);
        // Clicks the page now showing. The assertions below assume that page is the first
        // announcement.
        Intent page = open(pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView, WebViewActivity.class);
        assertEquals(first.getContent(), page.getStringExtra("content"));
        assertEquals(first.getTitle(), page.getStringExtra("title"));

        WebViewActivity web = TestSupport.launch(WebViewActivity.class, page);
        assertEquals(first.getTitle(), TestSupport.text(web, R.id.tv_title));
        WebView view = web.findViewById(R.id.wv_webview);
        // The shadow records the data of the last loadDataWithBaseURL call, which must be the
        // announcement's content.
        assertEquals(first.getContent(), shadowOf(view).getLastLoadDataWithBaseURL().data);
        TestSupport.click(web, R.id.back_iv);
        assertTrue(web.isFinishing());
    }

    @Test
    public void theAnnouncementScreensOpenByIntentWithTheirEmptyLists() {
        // Both screens go through the same checks, each launched with an intent that carries no
        // extras.
        for (Class<? extends Activity> screen : new Class[]{AnnounceActivity.class, AnnounceDetailActivity.class}) {
            Activity activity = TestSupport.launch(screen, new Intent());
            pass(1000);
            // After the pause, the list must still be empty while the refresh layout stays
            // visible.
            assertEquals(0, count(activity.findViewById(R.id.announce_rv)));
            assertTrue(activity.findViewById(R.id.refresh_layout).isShown());
        }
    }
}
