package com.evleria.training.course;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evleria.stubserver.TrainingServer;
import com.evleria.training.TestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import java.time.Duration;

/** Steps the course, offline and train tests share: list rows, the clock, the server's records. */
public final class CourseTestKit {
    private CourseTestKit() {
    }

    /** Resets the server and logs in as zhangsan. */
    public static void signIn() {
        TestSupport.server();
        TestSupport.logIn();
    }

    public static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays the list out and returns the row shown at that position. */
    public static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.scrollToPosition(position);
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the app's clock run on (timers, animations). */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The server's record of the user's study of a course (userId 1 is zhangsan), or null. */
    public static JsonObject courseUser(int userId, int courseId) {
        JsonObject courses = new JsonParser().parse(TrainingServer.data("courses")).getAsJsonObject();
        for (com.google.gson.JsonElement e : courses.getAsJsonArray("courseUsers")) {
            JsonObject cu = e.getAsJsonObject();
            if (cu.get("userId").getAsInt() == userId && cu.get("courseId").getAsInt() == courseId) return cu;
        }
        return null;
    }
}
