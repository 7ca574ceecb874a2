// Stand-in for Play services measurement's central object: the context, its event service and the
// components work.BackgroundTask reads.
package measurement;

import android.content.Context;

public class AppMeasurement {
    public final Context context;
    public final EventService events;
    public EventBundler bundle;
    public Diagnostics diagnostics;

    public AppMeasurement(Context context, EventService events) {
        this.context = context;
        this.events = events;
    }

    public EventService getEvents() {
        return events;
    }

    public static void ensureBundle(EventBundler bundle) {
        if (bundle == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureDiagnostics(Diagnostics diagnostics) {
        if (diagnostics == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
