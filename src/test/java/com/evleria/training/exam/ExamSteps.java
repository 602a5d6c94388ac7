package com.evleria.training.exam;

import static com.evleria.training.TestSupport.click;
import static com.evleria.training.TestSupport.launch;
import static com.evleria.training.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evleria.training.MainActivity;
import com.evleria.training.R;
import com.evleria.training.exam.record.ExamRecordActivity;
import java.time.Duration;

/** Steps the exam tests share: the way to the screens, pages and started screens. */
final class ExamSteps {

    private ExamSteps() {
    }

    /** The main screen, with its tiles (the four tabs are all in place). */
    static MainActivity main() {
        return launch(MainActivity.class, null);
    }

    /** From the main screen's tile (Mine tab) to the exam list, as the user goes. */
    static ExamRecordActivity openMyExams() {
        MainActivity main = main();
        click(main, R.id.tv_mine_exam);
        ExamRecordActivity records = launch(ExamRecordActivity.class, next(main, ExamRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        return records;
    }

    /** Lets layout and page scrolling run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for the app to start a screen of this type (other starts, e.g. permission requests, are passed over). */
    static Intent next(Activity from, Class<?> type) {
        final Intent[] started = new Intent[1];
        waitFor("the start of " + type.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** Whether the app has started a screen of this type since the last look (no waiting). */
    static boolean starts(Activity from, Class<?> type) {
        boolean found = false;
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            found |= intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
        }
        return found;
    }
}
