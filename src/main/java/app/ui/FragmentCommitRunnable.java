package app.ui;


import com.tornetec.tp.dakotashy.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Places the split controller's primary controller (type 0) or its secondary controller (any other type)
 * into its container.
 */
public final class FragmentCommitRunnable implements Runnable {
    public final int type;
    public final SplitFragmentController fragment;

    public FragmentCommitRunnable(SplitFragmentController fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FragmentManager fm;
        FMSFragmentActivity activity;
        switch (this.type) {
            case 0:
                // Skipped while the split controller is not added (its view commits the primary
                // when it comes), when no activity is found or it is restoring state.
                if (!this.fragment.isAdded()) {
                    return;
                }
                fm = this.fragment.getChildFragmentManager();
                activity = this.fragment.findFragmentActivity();
                if (activity != null && !activity.isRestoring) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.fmslib_fragment_split_primary, this.fragment.primaryController);
                    transaction.commitAllowingStateLoss();
                    return;
                }
                return;
            default:
                if (!this.fragment.isAdded()) {
                    return;
                }
                fm = this.fragment.getChildFragmentManager();
                activity = this.fragment.findFragmentActivity();
                if (activity != null && !activity.isRestoring) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.fmslib_fragment_split_secondary, this.fragment.secondaryController);
                    transaction.commitAllowingStateLoss();
                    return;
                }
                return;
        }
    }
}
