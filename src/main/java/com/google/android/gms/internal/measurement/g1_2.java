package com.google.android.gms.internal.measurement;

import app.telemetry.TelemetryConsumer;
import app.telemetry.TelemetryUploadThread;

import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * The app's analytics hub: every event named here goes to each registered consumer
 * (TelemetryConsumer), which records it on its own thread.
 */
public final class g1_2 {

    /** The hub the Application installs. */
    public static g1_2 V;

    /** The registered consumers. */
    public final Object S_3 = new HashSet();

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
}
