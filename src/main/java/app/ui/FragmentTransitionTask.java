/*
 * Runnable that carries out push and pop steps for a NavigationControllerFragment, with the step
 * chosen by mode. Any mode other than 0 to 2 pushes fragment and adds it; mode 2 pops fragment and
 * shows otherFragment. Each of those registers a follow-up task through runOnCommit, mode 0 after
 * a push and mode 1 after a pop, which sends the did-disappear and did-appear callbacks once the
 * transaction has committed. When the activity is missing or restoring, the bookkeeping still
 * happens but no transaction or follow-up runs.
 */
package app.ui;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.fragments.CategoryFragment;

import deferred.DeferredTask;

import java.util.ArrayList;

public final class FragmentTransitionTask implements Runnable {
  public final NavigationControllerFragment fragmentHost;
  public final FMSFragment fragment;
  public final boolean animated;
  public final FMSFragment otherFragment;
  public final int mode;

  public FragmentTransitionTask(NavigationControllerFragment fragmentControllerFragment, FMSFragment FMSFragment, boolean animated, FMSFragment otherFMSFragment, int mode) {
           this.mode = mode;
           this.fragmentHost = fragmentControllerFragment;
           this.fragment = FMSFragment;
           this.animated = animated;
           this.otherFragment = otherFMSFragment;
       }

  @Override
  public final void run() {

        switch (this.mode) {
            // Push completion: fragment is the previous top and may be null on the first push,
            // while otherFragment is the pushed fragment and must be non-null.
            case 0: {
                NavigationControllerFragment navigationControllerFragment = this.fragmentHost;
                FMSFragment fmsFragment = fragment;
                boolean z= animated;
                if(fmsFragment != null) {
                    fmsFragment.notifyDidDisappear(z);
                }
                FMSFragment fmsFragment2 = otherFragment;
                navigationControllerFragment.schedulePushUpdate(fmsFragment2 instanceof CategoryFragment, false);
                fmsFragment2.notifyDidAppear(z);
                return;
            }
            // Pop completion: fragment is the removed fragment and otherFragment is the one
            // revealed; both are dereferenced, so neither may be null.
            case 1: {
                NavigationControllerFragment navigationControllerFragment2 = fragmentHost;
                FMSFragment fmsFragment3 = fragment;
                boolean z2 = animated;
                fmsFragment3.notifyDidDisappear(z2);
                FMSFragment fmsFragment4 = otherFragment;
                navigationControllerFragment2.schedulePushUpdate(fmsFragment4 instanceof CategoryFragment, false);
                fmsFragment4.notifyDidAppear(z2);
                return;
            }
            case 2: {
                NavigationControllerFragment navigationControllerFragment3 = this.fragmentHost;
                FMSFragment localFragment = this.fragment;
                // Unlinks the popped fragment from its host and drops its title helper, so a later
                // getTitleBarHelper builds a new one.
                localFragment.fragmentHost = null;
                localFragment.titleBarHelper = null;
                localFragment.wasRemoved = true;
                navigationControllerFragment3.updateNavigationBar();
                FragmentManager manager = navigationControllerFragment3.getChildFragmentManager();
                FMSFragmentActivity activity = navigationControllerFragment3.findFragmentActivity();
                if ((activity != null) && (!activity.isRestoring)) {
                    FragmentTransaction transaction = manager.beginTransaction();

                    boolean bool = this.animated;

                    if (bool) {
                        // Pop enter and exit animations, with 0 for the back-stack pair, meaning
                        // none.
                        transaction.setCustomAnimations(R.anim.fms_pop_enter, R.anim.fms_pop_exit, 0, 0);
                    }
                    transaction.remove(localFragment);
                    FMSFragment other = otherFragment;
                    transaction.show(other);
                    // Mode 1 follows: the removed fragment gets did-disappear and otherFragment
                    // gets did-appear.
                    FragmentTransitionTask completion = new FragmentTransitionTask(navigationControllerFragment3, localFragment, bool, other, 1);

                    transaction.runOnCommit(completion);

                    transaction.commitAllowingStateLoss();
                }
                return;
            }
            default: {
                NavigationControllerFragment localFragment = this.fragmentHost;
                FMSFragmentActivity activity = localFragment.findFragmentActivity();
                ArrayList localArrayList = localFragment.fragmentStack;
                FMSFragment pushedFragment = this.fragment;
                // The pushed fragment joins the stack and gets its activity and host before its
                // view exists.
                localArrayList.add(pushedFragment);
                pushedFragment.fragmentActivity = activity;
                pushedFragment.fragmentHost = localFragment;
                pushedFragment.getTitleBarHelper();
                localFragment.schedulePushUpdate(pushedFragment instanceof CategoryFragment, false);

                // Queued on the pushed fragment, so this DeferredTask runs only once that
                // fragment's view is created.
                pushedFragment.deferUntilViewReady(new DeferredTask(14, localFragment));
                FragmentManager manager = localFragment.getChildFragmentManager();

                if ((activity != null) && (!activity.isRestoring)) {
                    FragmentTransaction transaction = manager.beginTransaction();

                    boolean vbool = animated;
                    if (vbool) {
                        transaction.setCustomAnimations(R.anim.fms_push_enter, R.anim.fms_push_exit, 0, 0);
                    }
                    transaction.add(R.id.navigation_content, pushedFragment);

                    FMSFragment fmsFragment = otherFragment;
                    // The previous top is hidden rather than removed, so it stays in the fragment
                    // manager for a later pop.
                    if (fmsFragment != null)
                         transaction.hide(fmsFragment);

                    // Mode 0 follows: the previous top gets did-disappear and the pushed fragment
                    // gets did-appear.
                    transaction.runOnCommit(new FragmentTransitionTask(localFragment, fmsFragment, vbool, pushedFragment, 0));

                    transaction.commitAllowingStateLoss();
                }
                return;
            }
        }
    }
}
