/*
 * Debounced click handler bound to a navigation host. Mode 0 closes the innermost presented
 * fragment through dismissPresentedFragment, and any other mode calls dismissPresenting on the
 * host itself; both animate.
 */
package app.ui;

import android.view.View;

public final class FragmentClickListener extends DebouncedClickListener {
    public final NavigationControllerFragment fragmentHost;

    public final int mode;

    public FragmentClickListener(NavigationControllerFragment NavigationControllerFragment, int mode) {
        super();

        this.mode = mode;
        this.fragmentHost = NavigationControllerFragment;
    }

    @Override
    public final void onDebouncedClick(View view) {
        if (this.mode != 0) {
            this.fragmentHost.dismissPresenting(true, null);
            return;
        }
        this.fragmentHost.dismissPresentedFragment(true);
    }
}
