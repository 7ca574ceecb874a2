package com.google.android.gms.internal.measurement;

import app.telemetry.TelemetryConsumer;
import app.telemetry.TelemetryUploadThread;

import android.content.SharedPreferences;
import android.widget.ImageView;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.touchpoint.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's analytics hub: every event named here goes to each registered consumer
 * (TelemetryConsumer), which records it on its own thread.
 */
public final class g1_2 {

    /** The hub the Application installs. */
    public static g1_2 V;

    /** The registered consumers; for the favourites store, the list of category identifiers. */
    public Object S_3 = new HashSet();

    public final int kind;

    public g1_2(int kind) {
        this.kind = kind;
    }

    /**
     * Sends the event with its details to every consumer. Nothing happens before a hub is installed.
     */
    public static void o(String name, LinkedHashMap details) {
        g1_2 hub = V;
        if (hub == null) {
            return;
        }
        Object[] consumers;
        synchronized (hub.S_3) {
            consumers = ((HashSet) hub.S_3).toArray();
        }
        for (Object consumer : consumers) {
            new TelemetryUploadThread((TelemetryConsumer) consumer, name, details).start();
        }
    }

    /**
     * Sends the event with one detail.
     */
    public static void n(String name, String key, String value) {
        LinkedHashMap details = new LinkedHashMap();
        details.put(key, value);
        o(name, details);
    }

    /** The favourites store: the identifiers of the favourite categories. */
    private static g1_2 favorites;

    /**
     * The favourites store, read from the preferences on first use.
     */
    public static synchronized g1_2 x() {
        if (favorites == null) {
            g1_2 store = new g1_2(4);
            ArrayList identifiers = new ArrayList();
            String saved = Application.getInstance().getSharedPreferences("fms_preferences", 0)
                    .getString("favoriteCategories", null);
            if (saved != null) {
                try {
                    JSONArray array = new JSONArray(saved);
                    for (int i = 0; i < array.length(); i++) {
                        identifiers.add(array.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            store.S_3 = identifiers;
            favorites = store;
        }
        return favorites;
    }

    /**
     * Saves the favourites list, then runs the callback.
     */
    public void N(Runnable callback) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("fms_preferences", 0).edit();
        editor.putString("favoriteCategories", new JSONArray((ArrayList) S_3).toString());
        editor.apply();
        callback.run();
    }

    /**
     * Shows the toggle as on when the identifier is a favourite, else as off.
     */
    public static void q(ImageView view, String identifier) {
        boolean on = ((ArrayList) x().S_3).contains(identifier);
        view.setImageResource(on ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
    }
}
