/*
 * Wraps the application's SharedPreferences. Each method opens the named file in private mode
 * through the current application, then reads, writes or removes one key. Several method names
 * lead to the same call. Writes go through apply, so a later read in this process sees the value
 * at once, while the disk write happens in the background.
 */
package app.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Named preference files: text values, longs and flags (a flag is a key set to true).
 * A missing text value reads as "", a missing long as 0.
 */
public abstract class AppLog {

    private static final String DEFAULT_PREFERENCES = "fms_preferences";

    /**
     * The file is looked up through the current application on every call, so this assumes an
     * application object exists in this process.
     */
    public static SharedPreferences getPreferences(String name) {
        return ActivityThread.currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences read(String name) {
        return getPreferences(name);
    }

    public static String getString(String name, String key) {
        return getPreferences(name).getString(key, "");
    }

    public static String getPreference(String name, String key) {
        return getString(name, key);
    }

    /**
     * This is the same read as getString; the method name changes neither the file nor the key
     * used.
     */
    public static String userValue(String name, String key) {
        return getString(name, key);
    }

    public static String read(String name, String key) {
        return getString(name, key);
    }

    public static void putString(String name, String key, String value) {
        getPreferences(name).edit().putString(key, value).apply();
    }

    public static void setPreference(String name, String key, String value) {
        putString(name, key, value);
    }

    public static void savePreference(String name, String key, String value) {
        putString(name, key, value);
    }

    public static void write(String name, String key, String value) {
        putString(name, key, value);
    }

    /**
     * A long from the app's default preferences ("fms_preferences").
     */
    public static long getLong(String key) {
        // Only this read uses the fixed default file, while putLong takes a file name, so a value
        // appears here only if it was put under "fms_preferences".
        return getPreferences(DEFAULT_PREFERENCES).getLong(key, 0L);
    }

    public static void putLong(String name, String key, long value) {
        getPreferences(name).edit().putLong(key, value).apply();
    }

    public static void saveLong(String name, String key, long value) {
        putLong(name, key, value);
    }

    public static void setFlag(String name, String key) {
        // Flags are only ever set to true here; clearing one goes through remove, which deletes
        // the key.
        getPreferences(name).edit().putBoolean(key, true).apply();
    }

    public static void write(String name, String key) {
        setFlag(name, key);
    }

    public static void createFile(String name, String key) {
        setFlag(name, key);
    }

    public static void remove(String name, String key) {
        // Removing a key that is not present leaves the file unchanged.
        getPreferences(name).edit().remove(key).apply();
    }

    public static void removePreference(String name, String key) {
        remove(name, key);
    }

    public static void deleteFile(String name, String key) {
        remove(name, key);
    }

    /**
     * The keys of the preference file that match the whole regular expression, sorted.
     */
    public static TreeSet<String> listMatching(String name, String regex) {
        // With matches() the whole key must fit: "user_.*" takes "user_1", but "user" does not
        // take "user_1". An invalid expression throws PatternSyntaxException here.
        Pattern pattern = Pattern.compile(regex);
        // The TreeSet sorts keys in string order, so "b10" comes before "b2".
        TreeSet<String> keys = new TreeSet<>();
        for (String key : getPreferences(name).getAll().keySet()) {
            if (pattern.matcher(key).matches()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
