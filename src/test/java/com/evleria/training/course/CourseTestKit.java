package com.evleria.training.course;

import com.evleria.stubserver.TrainingServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The server's records that the course tests read. */
public final class CourseTestKit {
    private CourseTestKit() {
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
