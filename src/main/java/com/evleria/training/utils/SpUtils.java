/*
 * A static wrapper over one SharedPreferences file opened in private mode. Each put writes
 * asynchronously through apply(), and each get reads that same object.
 */
package com.evleria.training.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The app's preference store; init() names the file once, from TrainApplication.
 */
public class SpUtils {
    /**
     * This stays null until init runs, so any call made before init throws a NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as the empty string, not null.
        return sp.getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false here, and the two-argument form lets callers choose their
        // own default.
        return sp.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        // A missing key reads as 0.
        return sp.getLong(key, 0L);
    }

    public static void putStringSet(String key, Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return sp.getStringSet(key, defValues);
    }

    public static void clear() {
        // Removes every key in the file, the token included.
        sp.edit().clear().apply();
    }
}
