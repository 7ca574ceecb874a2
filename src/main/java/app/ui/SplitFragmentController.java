/*
 * Hosts two NavigationControllerFragments side by side: a primary that is kept, and a secondary
 * that exists only while isStackEmpty() is false. updateLayout switches between a full-width
 * primary with the secondary torn down and a fixed-width primary with shadow and border shown; it
 * runs when the view is created and on each configuration change. Lifecycle callbacks go to the
 * primary before the secondary, while dismissal tries the secondary first. g0 saves the controller
 * identifiers, V reads them back to register a restore listener on the EventBus, and X removes
 * that listener.
 */
package app.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnolin.fmslib.R;
import com.zalnolin.touchpoint.fragments.CategoryFragment;

import app.common.FileLogger;
import app.common.ListenerHolder;
import events.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public class SplitFragmentController extends FMSFragment {
    /**
     * Handle returned by addListener in V; X passes it to removeListener, so V must run before X.
     */
    public ListenerHolder restoreSubscription;
    /**
     * dismissPresentedFragment and showSecondary use this without a null check; onViewCreated
     * creates an empty one on a fresh start.
     */
    public NavigationControllerFragment primaryController;
    /**
     * Null after any updateLayout that found isStackEmpty() true.
     */
    public NavigationControllerFragment secondaryController;

    @Override
    public final boolean dismissPresentedFragment(boolean animated) {
        boolean result = false;

        // Tried in order: a fragment presented over this one, then the secondary, then the
        // primary. The first that handles it stops the chain, and a presented fragment always
        // counts as handled.
        if ((this.presentedFragment!=null)) {
            this.presentedFragment.dismissPresenting(animated,null);

            result = true;
        }

        if (!result) {
            if (this.secondaryController!=null) {
                result = this.secondaryController.dismissPresentedFragment(animated);
            }
        }

        if (!result) {
            // Precondition: primaryController is set by the time a dismissal reaches here.
            result = this.primaryController.dismissPresentedFragment(animated);
        }

        return result;
    }

    @Override
    public final void viewDidAppear(boolean animated) {
        if (this.primaryController!=null) {
            this.primaryController.notifyDidAppear(animated);
        }

        if (this.secondaryController!=null) {
            this.secondaryController.notifyDidAppear(animated);
        }
    }

    @Override
    public final void viewDidDisappear(boolean animated) {
        if (this.primaryController!=null) {
            this.primaryController.notifyDidDisappear(animated);
        }

        if (this.secondaryController!=null) {
            this.secondaryController.notifyDidDisappear(animated);
        }
    }

    @Override
    public final void viewWillAppear(boolean animated) {
        if (this.primaryController!=null) {
            this.primaryController.viewWillAppear(animated);
        }

        if (this.secondaryController!=null) {
            this.secondaryController.viewWillAppear(animated);
        }
    }

    @Override
    public final void viewWillDisappear(boolean animated) {
        if (this.primaryController!=null) {
            this.primaryController.notifyWillDisappear(animated);
        }

        if (this.secondaryController!=null) {
            this.secondaryController.notifyWillDisappear(animated);
        }
    }

    public final void updateLayout() {
        View view = this.getView();

        // Requires the view to exist; getView() is null before onCreateView returns.
        View primaryContainer = view.findViewById(R.id.fmslib_fragment_split_primary);
        View shadow = view.findViewById(R.id.fmslib_fragment_split_shadow);
        View border = view.findViewById(R.id.fmslib_fragment_split_border);

        // When true, the primary fills the width and the secondary is removed. When false, the
        // primary gets split_view_primary_width and the divider views show.
        if (this.isStackEmpty()) {
            ViewGroup.LayoutParams params = primaryContainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            primaryContainer.setLayoutParams(params);

            shadow.setVisibility(View.GONE);
            border.setVisibility(View.GONE);

            NavigationControllerFragment secondaryController = this.secondaryController;
            if (secondaryController!=null) {
                secondaryController.fragmentStack = new ArrayList<>();

                // Fix Up references...
                if (secondaryController.fragmentStack.size()>0) {
                    Iterator<FMSFragment> it = secondaryController.fragmentStack.iterator();
                    while (it.hasNext()) {
                        FMSFragment frag = it.next();
                        frag.fragmentHost = secondaryController;
                        frag.getTitleBarHelper();

                        boolean showMenu = (frag instanceof CategoryFragment);
                        secondaryController.schedulePushUpdate(showMenu,false);
                    }

                    secondaryController.updateNavigationBar();
                }

                FragmentManager fm = this.getChildFragmentManager();
                FMSFragmentActivity fragmentActivity = this.findFragmentActivity();
                // The child transaction is skipped while the activity is restoring, yet the field
                // is still cleared below.
                if (fragmentActivity!=null && !fragmentActivity.isRestoring) {
                    FragmentTransaction t = fm.beginTransaction();
                    t.remove(this.secondaryController);
                    // commitAllowingStateLoss lets the removal commit even after the host state
                    // was saved.
                    t.commitAllowingStateLoss();
                }
                this.secondaryController = null;
            }
        } else {
            ViewGroup.LayoutParams params = primaryContainer.getLayoutParams();
            // getDimension returns pixels as a float and the cast truncates, so 320.7 becomes 320.
            params.width = (int) this.getResources().getDimension(R.dimen.split_view_primary_width);
            primaryContainer.setLayoutParams(params);

            shadow.setVisibility(View.VISIBLE);
            border.setVisibility(View.VISIBLE);
        }
    }

    public final void showSecondary(FMSFragment fragment) {
        // Without a split, the fragment is pushed onto the primary stack with animation and no
        // secondary is created.
        if (this.isStackEmpty()) {
            this.primaryController.pushFragment(fragment,true);
        } else {
            if (fragment instanceof NavigationControllerFragment) {
                // Showing the current secondary again, or a fragment already on its top, returns
                // early and commits nothing.
                if (fragment==this.secondaryController) {
                    return;
                }

                this.secondaryController = (NavigationControllerFragment) fragment;

            } else {
                if ((this.secondaryController != null) && (this.secondaryController.getTopFragment() == fragment)) {
                    return;
                }

                // A plain fragment is wrapped in a new controller and pushed without animation;
                // any previous secondary is replaced, not reused.
                this.secondaryController = new NavigationControllerFragment();
                this.secondaryController.pushFragment(fragment, false);
            }

            // The commit is deferred until the view is ready and tagged 1, while
            // setPrimaryController uses 0.
            this.deferUntilViewReady(new FragmentCommitRunnable(this, 1));
        }
    }

    public final void setPrimaryController(FMSFragment fragment) {
        if (fragment instanceof NavigationControllerFragment) {
            this.primaryController = (NavigationControllerFragment) fragment;
        } else {
            this.primaryController = new NavigationControllerFragment();
            this.primaryController.pushFragment(fragment,false);
        }

        // Unlike showSecondary, there is no early return, so every call schedules a commit.
        this.deferUntilViewReady(new FragmentCommitRunnable(this, 0));
    }

    // Inflates the split layout after the base class has run.
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        return inflater.inflate(R.layout.fmslib_fragment_split, container, false);
    }

    // Creates an empty primary controller when nothing is being restored, then lays out the views.
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        // Pending actions are drained once, at the first view: a later view means it was added again.
        boolean addedAgain = this.pendingActions==null;
        // addedAgain is read before this call, so it reflects pendingActions as they were when the
        // view arrived.
        super.onViewCreated(view,savedInstanceState);

        // A fresh start with no primary gets an empty controller that is not committed here; when
        // state is being restored, neither branch runs.
        if ((savedInstanceState==null) && (this.primaryController==null)) {
            this.primaryController = new NavigationControllerFragment();
        } else if (savedInstanceState==null && addedAgain) {
            // Added again after it was removed (sign-out): its new child manager is given the
            // primary once more.
            new FragmentCommitRunnable(this, 0).run();
        }

        this.updateLayout();
    }

    // Listens for restored fragments matching the saved controller identifiers before the base class is created.
    @Override
    public final void V(Bundle savedInstanceState) {
        String primaryIdentifier = null;
        String secondaryIdentifier = null;

        if (savedInstanceState!=null) {
            // Both stay null on a fresh start, and the listener is still registered with null
            // identifiers. The keys must match the ones written in g0.
            primaryIdentifier = savedInstanceState.getString("FMSSplitFragmentController.primaryNavigationControllerIdentifier");
            secondaryIdentifier = savedInstanceState.getString("FMSSplitFragmentController.secondaryNavigationControllerIdentifier");
        }

        this.restoreSubscription = EventBus.getInstance().addListener("FMSFragment.fragmentRestored",new FragmentRestoreListener(this,primaryIdentifier,secondaryIdentifier,0));

        super.V(savedInstanceState);
    }

    // Stops listening for restored fragments.
    @Override
    public final void X() {
        EventBus.getInstance().removeListener(this.restoreSubscription);
        super.X();
    }

    // Saves the identifiers of both navigation controllers.
    @Override
    public final void g0(Bundle outState) {
        super.g0(outState);

        if (this.primaryController!=null) {
            // Only existing controllers are saved, so a missing secondary reads back as null in V.
            outState.putString("FMSSplitFragmentController.primaryNavigationControllerIdentifier", this.primaryController.fragmentIdentifier);
        }

        if (this.secondaryController!=null) {
            outState.putString("FMSSplitFragmentController.secondaryNavigationControllerIdentifier", this.secondaryController.fragmentIdentifier);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Logs the isStackEmpty() result and then relays out, so a configuration change can create
        // or tear down the split.
        FileLogger.verbose("FMSSplitFragmentController::onConfigurationChanged — isCompactWidth = "+this.isStackEmpty());
        this.updateLayout();
    }
}
