/*
 * Builds MainActivity for a signed-in user and checks its bottom navigation: the four tab
 * fragments tagged in TAGS exist once each, and selecting each item from mine back to home leaves
 * only that tab shown and resumed and the others hidden. The badge numbers on the train and mine
 * tabs are compared with event counts fetched through the same API service. A second test presses
 * back twice: the first press only toasts, the second finishes the activity and calls
 * System.exit(0), which a SecurityManager turns into an exception so the test JVM keeps running.
 */
package com.evleria.training.main;

import static com.evleria.training.TestSupport.text;
import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.evleria.training.MainActivity;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.api.IApiService;
import com.evleria.training.bean.UserEventCount;
import com.evleria.training.net.HttpUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

/** The main screen's four tabs, the event counts on the badges, back twice to quit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * TAGS and ITEMS are parallel: TAGS[i] is the fragment tag for the navigation item ITEMS[i].
     */
    private static final String[] TAGS = {"home", "train", "library", "mine"};
    private static final int[] ITEMS = {R.id.navigation_home, R.id.navigation_train, R.id.navigation_library, R.id.navigation_mine};
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int tabs(FragmentManager fm) {
        int n = 0;
        // Counts only fragments with a tab tag, so other fragments in the manager do not change
        // the count.
        for (Fragment f : fm.getFragments()) if (java.util.Arrays.asList(TAGS).contains(f.getTag())) n++;
        return n;
    }

    @Test
    public void theTabsAreAddedOnceAndSwitchedAndTheCountsReachTheBadges() {
        FragmentManager fm = main.getSupportFragmentManager();
        // Four here and four again after switching shows that switching reuses the tab fragments
        // instead of adding new ones.
        assertEquals(4, tabs(fm));
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        // Goes from mine back to home, so every tab, the first included, is switched to from
        // another tab.
        for (int shown = 3; shown >= 0; shown--) {
            nav.setSelectedItemId(ITEMS[shown]);
            // Idling runs the fragment transaction the selection triggers before hidden and
            // lifecycle states are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 4; i++) {
                Fragment tab = fm.findFragmentByTag(TAGS[i]);
                // The tag is the assertion message, so a failure names the tab.
                assertEquals(TAGS[i], i != shown, tab.isHidden());
                assertEquals(TAGS[i], i == shown, tab.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED);
            }
        }
        assertEquals(4, tabs(fm));

        // blockingFirst fetches the counts synchronously from the server the screen uses, so the
        // expected badge values are not written into the test.
        UserEventCount count = HttpUtils.getInstance().create(IApiService.class).getUserEventCount().blockingFirst().getResult();
        View train = fm.findFragmentByTag("train").requireView();
        View mine = fm.findFragmentByTag("mine").requireView();
        // Both tabs' badges are awaited before their texts are compared.
        waitFor("the badges", () -> train.findViewById(R.id.tv_course_number).getVisibility() == View.VISIBLE
                && mine.findViewById(R.id.tv_mine_certificate_number).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(count.getMyCourseCount()), text(train, R.id.tv_course_number));
        assertEquals(String.valueOf(count.getMyExerciseCount()), text(train, R.id.tv_practice_number));
        assertEquals(String.valueOf(count.getMyExamCount()), text(train, R.id.tv_exam_number));
        // The exam count shows on both the train and the mine tab.
        assertEquals(String.valueOf(count.getMyExamCount()), text(mine, R.id.tv_mine_exam_number));
        assertEquals(String.valueOf(count.getMyCertificateCount()), text(mine, R.id.tv_mine_certificate_number));
    }

    /** Stops System.exit, which the second back press calls after finish(), so that the test JVM lives on. */
    private static final class NoExit extends SecurityManager {
        /**
         * Every other permission check is let through, so installing this manager affects nothing
         * but exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // The status goes into the message so the test can assert exit 0.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void theFirstBackShowsTheToastAndASecondWithinTwoSecondsClosesTheApp() {
        // The same ACTION_DOWN event is sent twice; the second press follows at once, well inside
        // two seconds.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());

        // The manager is installed only around the second press and removed in finally, so later
        // tests run without it.
        System.setSecurityManager(new NoExit());
        try {
            main.dispatchKeyEvent(back);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // finish() runs before System.exit, so the activity is already finishing when the
        // exception escapes.
        assertTrue(main.isFinishing());
    }
}
