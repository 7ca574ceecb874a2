/*
 * Keeps a stack of fragments and shows the top one. It forwards appearance callbacks to that
 * fragment and rebuilds the navigation bar from the fragment's title bar helper. Pushing and
 * popping notify the outgoing and incoming fragments at once and defer the actual swap to a
 * FragmentTransitionTask until the view is ready. The stack's identifiers are written to saved
 * state. On re-creation they go to an observer of fragment-restored events, registered in onCreate
 * and removed in onDestroy. When the view is created, the top fragment is placed in the content
 * container unless the activity is restoring.
 */
package app.ui;


import com.tornetec.tp.dakotashy.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks.CommitCallback;
import app.common.ListenerHolder;
import events.EventBus;
import titlebar.TitleBarHelper;
import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.fragments.CategoryFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class NavigationControllerFragment extends FMSFragment {
    public static Animation popEnterAnimation;
    public static Animation popExitAnimation;
    public static Animation pushEnterAnimation;
    public static Animation pushExitAnimation;
    public FMSNavigationBar navigationBar = null;
    public FMSToolbar toolbar = null;
    /**
     * The last element is the visible top fragment. onCreate replaces the list with an empty one
     * sized for restoration when saved identifiers exist.
     */
    public ArrayList<FMSFragment> fragmentStack = new ArrayList<>();
    /**
     * Handle returned by addObserver, kept so onDestroy can unregister the restore observer.
     */
    public ListenerHolder restoreNotifier;

    @Override
    public final boolean dismissPresentedFragment(boolean animated) {
        // Tries three steps in order and stops at the first that succeeds: the presented fragment
        // (or the top fragment when nothing is presented), then a pop of this stack, then
        // dismissal from this controller's presenter. Example: with two stacked fragments and
        // nothing presented, a false from the top fragment leads to a pop and a true result.
        boolean result;
        FMSFragment f = this.presentedFragment;
        if (f != null) {
            result = f.dismissPresentedFragment(animated);
        } else {
            f = getTopFragment();
            result = f != null ? f.dismissPresentedFragment(animated) : false;
        }
        if (!result) {
            result = popFragment(animated) != null;
        }
        // Equivalent to !result && presentingFragment != null, so it runs only when nothing
        // succeeded and a presenter exists.
        if (!(result || this.presentingFragment == null)) {
            dismissPresenting(animated, null);
            result = true;
        }
        return result;
    }

    @Override
    public final void viewDidAppear(boolean animated) {
        FMSFragment f = getTopFragment();
        if (f != null) {
            // The four lifecycle overrides defer to the top fragment with codes 0 for did appear,
            // 1 for will appear, 2 for will disappear and 3 for did disappear. All of them do
            // nothing on an empty stack.
            f.deferUntilViewReady(new FragmentLifecycleTask(f, animated, 0));
        }
    }

    @Override
    public final void viewDidDisappear(boolean animated) {
        FMSFragment f = getTopFragment();
        if (f != null) {
            f.deferUntilViewReady(new FragmentLifecycleTask(f, animated, 3));
        }
    }

    @Override
    public final void viewWillAppear(boolean animated) {
        FMSFragment f = getTopFragment();
        if (f != null) {
            f.deferUntilViewReady(new FragmentLifecycleTask(f, animated, 1));
        }
    }

    @Override
    public final void viewWillDisappear(boolean animated) {
        FMSFragment f = getTopFragment();
        if (f != null) {
            f.deferUntilViewReady(new FragmentLifecycleTask(f, animated, 2));
        }
    }

    public final FMSNavigationBar getNavigationBar() {
        // Creates a bar lazily when none was inflated. It stays null when no activity is found.
        if (this.navigationBar == null) {
            FMSFragmentActivity activity = findFragmentActivity();
            if (activity != null) {
                this.navigationBar = new FMSNavigationBar(activity, null);
            }
        }
        return this.navigationBar;
    }

    public final FMSFragment getTopFragment() {
        int count = this.fragmentStack.size();
        if (count > 0) {
            return (FMSFragment) this.fragmentStack.get(count - 1);
        }
        return null;
    }

    public final FMSFragment popFragment(boolean animated) {
        int count = this.fragmentStack.size();
        // The bottom fragment is never popped. With one or zero fragments this returns null, which
        // dismissPresentedFragment treats as failure.
        if (count > 1) {
            FMSFragment fragment = (FMSFragment) this.fragmentStack.remove(count - 1);
            FMSFragment to = getTopFragment();
            // The removed fragment is told it will disappear and the new top that it will appear
            // before the transition is deferred with code 2.
            fragment.notifyWillDisappear(animated);
            if (to != null) {
                to.viewWillAppear(animated);
                deferUntilViewReady(new FragmentTransitionTask(this, fragment, animated, to, 2));
            }
            return fragment;
        }
        return null;
    }

    public final void pushFragment(FMSFragment f, boolean animated) {
        // f is not added to fragmentStack here. The deferred FragmentTransitionTask with code 3
        // receives it together with the previous top, which is null on an empty stack.
        FMSFragment from = getTopFragment();
        if (from != null) {
            from.notifyWillDisappear(animated);
        }
        f.viewWillAppear(animated);
        deferUntilViewReady(new FragmentTransitionTask(this, f, animated, from, 3));
    }

    public final void schedulePopUpdate(boolean menuItems, boolean animated) {
        // Posts a FragmentViewAnimator to the UI thread, with code 0 for a pop and 1 for a push,
        // passing animated and menuItems through.
        runOnUiThread(new FragmentViewAnimator(0, this, animated, menuItems));
    }

    public final void schedulePushUpdate(boolean menuItems, boolean animated) {
        runOnUiThread(new FragmentViewAnimator(1, this, animated, menuItems));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Stays null on a fresh start, and the restore observer then receives null.
        ArrayList<String> fragmentIds = null;
        if (savedInstanceState != null) {
            fragmentIds = savedInstanceState.getStringArrayList("FMSNavigationController.fragmentIdentifiers");
            if (fragmentIds != null) {
                this.fragmentStack = new ArrayList<>(fragmentIds.size());
            }
        }
        // The observer is registered before super.onCreate is called, and gets the saved
        // identifier list.
        this.restoreNotifier = EventBus.getDefault().addObserver("FMSFragment.fragmentRestored", new FragmentRestoredObserver(2, this, fragmentIds));
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fms_fragment_navigation_controller, container, false);
        // Replaces any lazily created bar with the inflated one.
        this.navigationBar = (FMSNavigationBar) v.findViewById(R.id.navigation_bar);
        this.toolbar = (FMSToolbar) v.findViewById(R.id.toolbar);
        return v;
    }

    public final void updateNavigationBar() {
        getNavigationBar();
        FMSFragment topFragment = getTopFragment();
        TitleBarHelper helper = null;
        if (topFragment != null) {
            helper = topFragment.getTitleBarHelper();
        }
        // Falls back to a helper built for this controller when the stack is empty or the top
        // fragment supplies none.
        if (helper == null) {
            helper = new TitleBarHelper(this);
        }
        View customTitle = (View) helper.customTitleView;
        if (customTitle != null) {
            this.navigationBar.setCustomTitleView(customTitle);
        } else {
            this.navigationBar.setTitle((String) helper.title);
        }
        ArrayList<BarButtonItem> leftItems = (ArrayList) helper.leftItems;
        // A back button appears only above the bottom fragment, meaning two or more fragments, and
        // only when the helper does not hide it. The helper's own list is not modified.
        if (this.fragmentStack.size() > 1 && !helper.hidesBackButton) {
            Context context = findFragmentActivity();
            if (context != null) {
                // Prepend a back button to a copy of the fragment's own left items.
                leftItems = new ArrayList(leftItems);
                leftItems.add(0, new BarButtonItem(context, ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_nav_back, null), new FragmentClickListener(this, 0)));
            }
        }
        this.navigationBar.setLeftItems(leftItems);
        this.navigationBar.setRightItems((ArrayList) helper.rightItems);
        if (this.toolbar != null && topFragment != null) {
            this.toolbar.setItems(topFragment.getChildFragments());
        }
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().removeObserver(this.restoreNotifier);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // With a non-empty stack, the bar is refreshed and the innermost visible fragment is
        // found. That fragment is told it will appear, a push update is scheduled (with menu items
        // only for a CategoryFragment), and it is told it did appear.
        if (!this.fragmentStack.isEmpty()) {
            updateNavigationBar();
            FMSFragment topFragment = this.presentedFragment;
            if (topFragment == null) {
                topFragment = getTopFragment();
                if (topFragment != null) {
                    // Walk down to the innermost presented fragment.
                    FMSFragment lastFragment = topFragment;
                    while (topFragment != null) {
                        FMSFragment current = topFragment;
                        topFragment = current.presentedFragment;
                        lastFragment = current;
                    }
                    // Example: if top fragment A presents B and B presents nothing, the loop ends
                    // with lastFragment set to B.
                    topFragment = lastFragment;
                }
            }
            if (topFragment != null) {
                topFragment.viewWillAppear(false);
                boolean isCategory = topFragment instanceof CategoryFragment;
                schedulePushUpdate(isCategory, false);
                topFragment.notifyDidAppear(false);
            }
        }
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Identifiers are saved from bottom to top, so their order matches the stack when it is
        // restored.
        ArrayList<String> identifiers = new ArrayList<>();
        Iterator it = this.fragmentStack.iterator();
        while (it.hasNext()) {
            identifiers.add(((FMSFragment) it.next()).getOrCreateIdentifier());
        }
        outState.putStringArrayList("FMSNavigationController.fragmentIdentifiers", identifiers);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!this.fragmentStack.isEmpty()) {
            updateNavigationBar();
            FMSFragment topFragment = getTopFragment();
            if (topFragment != null) {
                FragmentManager fm = getChildFragmentManager();
                FMSFragmentActivity activity = findFragmentActivity();
                // Skipped when no activity is found or it is restoring. commitAllowingStateLoss
                // lets the commit go through even after state has been saved.
                if (!(activity == null || activity.isRestoring)) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.navigation_content, topFragment);
                    transaction.show(topFragment);
                    // A CommitCallback with code 15 is run for topFragment once the transaction
                    // commits.
                    transaction.runOnCommit(new CommitCallback(15, topFragment));
                    transaction.commitAllowingStateLoss();
                }
            }
        }
        FMSToolbar toolbar = this.toolbar;
        // The toolbar's current left, bottom and right margins are captured as the base values for
        // the insets listener.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new InsetsMarginListener(layoutParams.leftMargin, layoutParams.bottomMargin, layoutParams.rightMargin));
        // Pending actions run last, after the bar, content and insets are set up.
        runPendingActions();
    }
}
