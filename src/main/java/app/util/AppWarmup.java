package app.util;

import com.google.android.gms.maps.MapsInitializer;
import com.tornetec.tp.dakotashy.Application;

/**
 * Prepares the maps library once per process, off the UI thread, before the store locator shows a
 * map.
 */
public final class AppWarmup {
    /** Set once the warm-up has begun. */
    public static volatile boolean started = false;

    private AppWarmup() {
    }

    public static void warmUp() {
        started = true;
        try {
            synchronized (MapsInitializer.class) {
                MapsInitializer.initialize(Application.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
