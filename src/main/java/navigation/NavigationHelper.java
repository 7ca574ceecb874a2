package navigation;

import app.ui.NavigationControllerFragment;
import app.ui.SplitFragmentController;

import com.zalnolin.touchpoint.activity.TPMainActivity;

/**
 * The library screen's hold on the main activity's navigation: reset() drops the screens pushed
 * over the library (they show a library that is gone), clearHistory() lets go of the activity
 * when the library screen is destroyed.
 */
public final class NavigationHelper {
    public TPMainActivity activity;

    public NavigationHelper(TPMainActivity activity) {
        this.activity = activity;
    }

    /** Pops the primary navigation stack back to its first screen. */
    public void reset() {
        if (activity == null) {
            return;
        }
        SplitFragmentController split = activity.splitController;
        if (split == null || split.primaryController == null) {
            return;
        }
        NavigationControllerFragment nav = split.primaryController;
        while (nav.fragmentStack.size() > 1) {
            nav.popFragment(false);
        }
    }

    public void clearHistory() {
        activity = null;
    }
}
