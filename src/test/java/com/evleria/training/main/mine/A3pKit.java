package com.evleria.training.main.mine;

import static com.evleria.training.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

/** Steps the Mine and practice tests share. */
public final class A3pKit {
    private A3pKit() {
    }

    /** Forgets the activities started so far. */
    public static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Idles the app for a while (for answers that change nothing on screen). */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor("the app to settle", () -> System.currentTimeMillis() >= end);
    }
}
