/*
 * Robolectric tests of the splash flow, keyed on the preference splash. While it is true or unset,
 * the agreement dialog appears. Confirming sets it to false and opens log-in, while cancelling
 * leaves it as it was and finishes the splash. Once it is false, the splash goes straight to
 * log-in, or to main when a token is stored.
 */
package com.evleria.training;

import static com.evleria.training.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.evleria.training.login.LoginActivity;
import com.evleria.training.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launch, the agreement on the first one, and the way on to log-in or main. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Polls through waitFor until the tagged fragment exists and its dialog is showing. The
     * one-element array lets the lambda hand that fragment back out.
     */
    private DialogFragment agreementAfterCountdown(SplashActivity splash) {
        final DialogFragment[] dialog = new DialogFragment[1];
        waitFor("the agreement dialog", () -> {
            dialog[0] = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("");
            return dialog[0] != null && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing();
        });
        return dialog[0];
    }

    @Test
    public void firstLaunchShowsAgreementAndConfirmingOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment dialog = agreementAfterCountdown(splash);
        dialog.getDialog().findViewById(R.id.orderConfirm).performClick();

        // The next started intent must name LoginActivity. The preference is read with a default
        // of true, so an unwritten key would fail the last assertion.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(SpUtils.getBoolean("splash", true));
    }

    @Test
    public void cancellingTheAgreementClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        agreementAfterCountdown(splash).getDialog().findViewById(R.id.orderCancel).performClick();

        assertTrue(splash.isFinishing());
        // With a default of true, this passes whether the key stayed true or was never written.
        assertTrue(SpUtils.getBoolean("splash", true));
    }

    @Test
    public void leavingDuringTheCountdownShowsTheAgreementOnReturn() throws Exception {
        // One splash is left stopped while a second runs through its whole life. After five
        // seconds of real time and an idle main looper, the first is brought back and must still
        // show the agreement.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.pause().stop();
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        Thread.sleep(5000);
        shadowOf(Looper.getMainLooper()).idle();

        left.start().resume();
        agreementAfterCountdown(left.get());
    }

    @Test
    public void laterLaunchGoesStraightOnToLoginOrMain() {
        // Setting the flag to false skips the agreement, and with no token the next screen is
        // log-in. After a token is stored, a fresh splash opens main instead.
        SpUtils.putBoolean("splash", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        SpUtils.putString("token", "t");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
