package deferred;

import app.ui.NavigationControllerFragment;

/**
 * Runs once a pushed fragment's view is ready. Kind 14: the navigation controller rebuilds its
 * bars from the new top fragment.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 14:
                ((NavigationControllerFragment) this.target).updateNavigationBar();
                return;
            default:
                return;
        }
    }
}
