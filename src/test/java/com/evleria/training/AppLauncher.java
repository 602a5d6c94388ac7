/*
 * Starts TrainingServer, launches SplashActivity under Robolectric and prints the visible text of
 * its window. It then runs the main looper for up to six seconds, stopping once a dialog appears,
 * and prints that dialog's text as well.
 */
package com.evleria.training;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evleria.stubserver.TrainingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.FragmentActivity;

/**
 * Starts the app from its launcher under Robolectric, its host here, against the stand-in server, and
 * prints what the first screens show. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws InterruptedException {
        TrainingServer.start();
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
        // Each pass idles the main looper so that posted work and network replies run, then sleeps
        // 50 ms of real time. The loop ends early once any dialog exists.
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // If no dialog appeared in time, only the splash screen is printed.
        if (ShadowDialog.getLatestDialog() != null) {
            print("dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    private static void print(String screen, View root) {
        StringBuilder out = new StringBuilder("== " + screen + " ==\n");
        collect(root, out);
        System.out.println(out);
    }

    /**
     * Walks the tree depth first, in child order. A view that isn't VISIBLE is skipped along with
     * all its children, and each non-empty TextView adds one indented line.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
