package navigation;

import com.zalnolin.touchpoint.activity.TPMainActivity;

/**
 * The library screen's hold on the main activity's link history: reset() forgets the last link the
 * activity handled, so that the same link opens again once the library is back (the activity drops a
 * repeat of its last link within 5 s); clearHistory() lets go of the activity when the library screen
 * is destroyed. Screens pushed over the library stay: a link that opens at start is pushed before the
 * library screen's view exists.
 */
public final class NavigationHelper {
    public TPMainActivity activity;

    public NavigationHelper(TPMainActivity activity) {
        this.activity = activity;
    }

    public void reset() {
        if (activity == null) {
            return;
        }
        activity.lastIntentUri = null;
        activity.lastIntentAction = null;
    }

    public void clearHistory() {
        activity = null;
    }
}
