package com.evleria.training.main.mine;

import static com.evleria.training.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evleria.training.R;
import com.evleria.training.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Steps the Mine and practice tests share. */
public final class A3pKit {
    private A3pKit() {
    }

    /** Logs in through the login screen; drops what it started (permission request, main screen). */
    public static void logIn(String account, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((TextView) login.findViewById(R.id.et_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the log-in", login::isFinishing);
        controller.pause().stop().destroy();
        drain(login);
    }

    /** Forgets the activities started so far. */
    public static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Like waitFor, but lets the app's clock run on too (timers, animations such as autoRefresh). */
    public static void waitRunning(String what, Callable<Boolean> condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    public static String tv(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Idles the app for a while (for answers that change nothing on screen). */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor("the app to settle", () -> System.currentTimeMillis() >= end);
    }
}
