/*
 * Reads and writes the one clock_prefs file. There is one get and one put for each of string, int
 * and boolean, plus remove, and each call looks the file up again from the given context.
 */
package wallpaper.clock.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, written by the screens and read by the wallpaper.
 */
public class PrefsStore {
    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app, and the same name must be used everywhere for
        // the screens and the wallpaper to share values.
        return context.getSharedPreferences("clock_prefs", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        // A key stored under another type makes getInt throw ClassCastException.
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk later, but the in-memory value changes at once, so a get right
        // after sees it.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        // After removal, each get returns the caller's default.
        prefs(context).edit().remove(key).apply();
    }
}
