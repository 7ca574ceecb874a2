/*
 * Runs one step of presenting or dismissing a fragment, chosen by kind. Kind 0 links presenter and
 * presented and commits a transaction that queues kind 1. Kind 1 sends the appear and disappear
 * notices after that commit. Any other kind, queued by NotificationDelegateTask on dismissal,
 * sends the notices once the dismissed fragment is gone and refreshes the host's push update.
 */
package app.ui;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.fragments.CategoryFragment;

public final class FragmentTransitionTask2 implements Runnable {
    public final int kind;
    public final FMSFragment fragment;
    public final FMSFragment target;
    public final boolean animate;

    public FragmentTransitionTask2(FMSFragment fragment, FMSFragment target, boolean animate, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.target = target;
        this.animate = animate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FMSFragment presenter = this.fragment;
                FMSFragment presented = this.target;
                // The links and the shared activity are set even while restoring, when no
                // transaction is made.
                presenter.presentedFragment = presented;
                FMSFragment newlyPresented = presenter.presentedFragment;
                newlyPresented.fragmentActivity = presenter.fragmentActivity;
                newlyPresented.presentingFragment = presenter;
                FragmentManager manager = presenter.getParentFragmentManager();
                if (!presenter.fragmentActivity.isRestoring) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    int style = presented.presentationStyle;
                    boolean animated = this.animate;
                    // Style 2 is neither added to R.id.container nor hidden. It is shown as a dialog
                    // further down.
                    if (style != 2) {
                        if (animated) {
                            // Only the entering fragment slides in; the other animation slots are
                            // 0, meaning none.
                            transaction.setCustomAnimations(R.anim.fms_slide_in, 0, 0, 0);
                        }
                        transaction.add(R.id.container, presented);
                        transaction.hide(presenter);
                    }
                    // Queued on the same transaction, so the notices go out only after the
                    // fragment has been added or shown.
                    transaction.runOnCommit(new FragmentTransitionTask2(presenter, presented, animated, 1));
                    if (style == 2) {
                        // DialogFragment.show commits this transaction itself, which also fires
                        // the queued task; that is why it returns before the commit below.
                        presented.show(transaction, null);
                        return;
                    }
                    transaction.commitAllowingStateLoss();
                    return;
                }
                return;
            case 1:
                FMSFragment caller = this.fragment;
                FMSFragment shown = this.target;
                boolean animatedIn = this.animate;
                shown.notifyDidAppear(animatedIn);
                // A style-2 dialog leaves the presenter visible, so the presenter gets no
                // disappear notice.
                if (shown.presentationStyle != 2) {
                    caller.notifyDidDisappear(animatedIn);
                    return;
                }
                return;
            default:
                FMSFragment presenting = this.fragment;
                FMSFragment dismissed = this.target;
                boolean animatedOut = this.animate;
                dismissed.notifyDidDisappear(animatedOut);
                NavigationControllerFragment host = presenting.findFragmentHost();
                if (host != null) {
                    // When the presenter is the host itself, the flag comes from whatever is now
                    // on top of the host's stack.
                    if (host == presenting) {
                        FMSFragment topFragment = host.getTopFragment();
                        host.schedulePushUpdate(topFragment instanceof CategoryFragment, false);
                    } else {
                        host.schedulePushUpdate(presenting instanceof CategoryFragment, false);
                    }
                }
                presenting.notifyDidAppear(animatedOut);
                return;
        }
    }
}
