// Stand-in for firebase-messaging's package-private SharedPreferencesQueue: entries kept in a
// deque and saved under one preference key, each followed by the separator.
package services;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public class PreferencesQueue {
    public final ArrayDeque<String> entries = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String name;
    public final String separator;

    public PreferencesQueue(SharedPreferences preferences, String name, String separator) {
        this.preferences = preferences;
        this.name = name;
        this.separator = separator;
    }
}
