/*
 * Runnable that sends one appearance callback to a fragment with the stored animated flag, chosen
 * by mode: 0 did-appear, 1 will-appear, 2 will-disappear, and any other value did-disappear. Mode
 * 1 calls viewWillAppear directly. The other modes go through the notify methods, so they are
 * dropped and logged before the fragment's view exists.
 */
package app.ui;

public final class FragmentLifecycleTask implements Runnable {
    public final FMSFragment fragment;

    public final boolean flag;
    public final int mode;

    public FragmentLifecycleTask(FMSFragment fmsFragment, boolean flag, int mode) {
        this.mode = mode;
        this.fragment = fmsFragment;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.fragment.notifyDidAppear(this.flag);
                return;
            }
            case 1: {
                this.fragment.viewWillAppear(this.flag);
                return;
            }
            case 2: {
                this.fragment.notifyWillDisappear(this.flag);
                return;
            }
            default: {
                this.fragment.notifyDidDisappear(this.flag);
                return;
            }
        }
    }
}
