/*
 * Stand-in for the training server: the data it works on. The seed JSON files in data/ are read
 * into Gson trees (one root object per file) and changed in place by the requests; reload() goes
 * back to the seed. Uploaded files live here too, in memory.
 */
package com.evleria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final String[] FILES = {"users", "home", "library", "courses", "exams", "seminars", "certificates"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final File dataDir;
    final Map<String, JsonObject> roots = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId;

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        reload();
    }

    void reload() throws IOException {
        roots.clear();
        uploads.clear();
        for (String name : FILES) {
            try (Reader r = new InputStreamReader(Files.newInputStream(new File(dataDir, name + ".json").toPath()),
                    StandardCharsets.UTF_8)) {
                roots.put(name, new JsonParser().parse(r).getAsJsonObject());
            }
        }
        nextId = 100000;
    }

    /** Finds the seed folder: -Dstubserver.data, else stubs/server/data or data below the working directory. */
    static File findDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return new File(prop);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data");
            if (new File(f, "users.json").isFile()) return f;
            f = new File(dir, "data");
            if (new File(f, "users.json").isFile() && new File(f, "exams.json").isFile()) return f;
        }
        throw new IllegalStateException("seed data not found; set -Dstubserver.data=<stubs/server/data>");
    }

    int newId() {
        return ++nextId;
    }

    JsonArray arr(String file, String key) {
        JsonObject root = roots.get(file);
        JsonArray a = root.getAsJsonArray(key);
        if (a == null) {
            a = new JsonArray();
            root.add(key, a);
        }
        return a;
    }

    JsonObject byId(String file, String key, int id) {
        return find(arr(file, key), "id", id);
    }

    // ---- small helpers over Gson trees ----

    static JsonObject find(JsonArray a, String key, int value) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (i(o, key) == value) return o;
        }
        return null;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            try {
                return Integer.parseInt(e.getAsString().trim());
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
        return e.getAsInt();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean contains(JsonArray a, int value) {
        for (JsonElement e : a) if (e.getAsInt() == value) return true;
        return false;
    }

    static JsonObject copy(JsonObject o, String... skip) {
        JsonObject c = o.deepCopy();
        for (String k : skip) c.remove(k);
        return c;
    }

    /** A number rounded to one decimal, written without ".0" when whole. */
    static JsonPrimitive num(double d) {
        double r = Math.round(d * 10) / 10.0;
        return r == Math.rint(r) ? new JsonPrimitive((long) r) : new JsonPrimitive(r);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** "yyyy-MM-dd[ HH:mm:ss]" or empty (no limit); end dates without a time run to the end of that day. */
    static LocalDateTime parse(String s, boolean end) {
        if (s == null || s.isEmpty()) return null;
        if (s.length() == 10) return end ? LocalDate.parse(s).atTime(23, 59, 59) : LocalDate.parse(s).atStartOfDay();
        return LocalDateTime.parse(s, TIME);
    }

    static boolean open(String start, String end) {
        LocalDateTime now = LocalDateTime.now(), a = parse(start, false), b = parse(end, true);
        return (a == null || !now.isBefore(a)) && (b == null || !now.isAfter(b));
    }
}
