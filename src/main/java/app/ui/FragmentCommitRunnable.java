package app.ui;

import com.zalnolin.touchpoint.fragments.DefaultFragment;

/**
 * Places the DefaultFragment's main fragment (type 0) or its sidebar fragment (any other type)
 * into its container.
 */
public final class FragmentCommitRunnable implements Runnable {
    public final int type;
    public final DefaultFragment fragment;

    public FragmentCommitRunnable(DefaultFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        androidx.fragment.app.I_2 fm;
        FMSFragmentActivity activity;
        switch (this.type) {
            case 0:
                fm = this.fragment.I();
                activity = this.fragment.findFragmentActivity();
                // Skipped when no activity is found or it is restoring state. Nothing here retries
                // later.
                if (activity != null && !activity.isRestoring) {
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
                    transaction.i(2131296843, this.fragment.mainFragment);
                    transaction.d(true);
                    return;
                }
                return;
            default:
                fm = this.fragment.I();
                activity = this.fragment.findFragmentActivity();
                if (activity != null && !activity.isRestoring) {
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
                    transaction.i(2131296914, this.fragment.sidebarFragment);
                    transaction.d(true);
                    return;
                }
                return;
        }
    }
}
