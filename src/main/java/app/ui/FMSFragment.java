/*
 * Base dialog-capable fragment that links fragments into a presenting and presented chain, finds
 * its navigation host and activity by walking up parent fragments, and forwards appearance
 * callbacks to subclass hooks. Actions that need the view wait in pendingActions until
 * onViewCreated runs them and sets the list to null. After that, deferUntilViewReady runs actions
 * at once. Each instance has a random identifier that is written to the saved state bundle, read
 * back on recreation and announced on the event bus, so restored fragments can be found again.
 */
package app.ui;


import com.tornetec.tp.dakotashy.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalnolin.fmslib.ui.FMSNavigationBar;

import fragmentmap.MappedDialogFragment;

import app.common.FileLogger;
import app.common.ListenerHolder;

import app.util.DeviceUtils;

import events.EventBus;
import events.NotificationEvent;

import titlebar.TitleBarHelper;

import java.util.ArrayList;
import java.util.UUID;

public class FMSFragment extends MappedDialogFragment implements View.OnLayoutChangeListener
{
	/**
	 * The fragment that presented this one; it is read when dismissing, when the view-level
	 * teardown runs in Y, and when saving state.
	 */
	public FMSFragment presentingFragment;
	public ListenerHolder restoredSubscription;
	public boolean wasRemoved=false;

    /**
     * Non-null until the view is created; null afterwards means deferred actions run immediately.
     */
    public ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();

    /**
     * True between the U and Z overrides; runOnUiThread posts nothing while it is false.
     */
    public boolean attached = false;

    /**
     * Set at the end of onViewCreated; the notify methods skip the view hooks while it is false.
     */
    public boolean viewCreated = false;

    /**
     * Copied from BaseActivity.sizeClass at construction; transitionToFragment sends
     * will-disappear only when a new fragment's value is 1.
     */
    public final int presentationStyle;

    public NavigationControllerFragment fragmentHost;
	
    /**
     * Width of the view from its latest layout pass, in pixels.
     */
    public int layoutWidth = 0;

    public FMSFragment presentedFragment;

    public ArrayList childFragments;

    public FMSFragmentActivity fragmentActivity;

    /**
     * Runs once and is then cleared, in onDismiss when shown as a dialog and in d0 otherwise.
     */
    public Runnable pendingDismissAction;

    public String fragmentIdentifier;

    public TitleBarHelper titleBarHelper = null;

    public FMSFragment()
    {
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
        this.presentationStyle = BaseActivity.sizeClass;
    }

    /**
     * Caches the activity the first time it is an FMSFragmentActivity; until then null is returned
     * and the lookup is retried on the next call.
     */
    public final FMSFragmentActivity findFragmentActivity()
    {
      if (fragmentActivity == null)
      {
        FragmentActivity activity = getActivity();
        if ((activity instanceof FMSFragmentActivity))
          fragmentActivity = (FMSFragmentActivity)activity;
      }
      return fragmentActivity;
    }

    public ArrayList getChildFragments()
    {
        return childFragments;
    }
	
	/**
	 * Creates the identifier lazily so every later call returns the same string.
	 */
	public final String getOrCreateIdentifier()
	{
		String id=fragmentIdentifier;
		if(id==null)
		{
			id=UUID.randomUUID().toString();
			fragmentIdentifier=id;
		}
		
		return id;
	}

    /**
     * Resolves the host in this order: this fragment if it is a NavigationControllerFragment, then
     * the fragmentHost field, then the nearest FMSFragment parent, recursively. Returns null when
     * the chain ends.
     */
    public final NavigationControllerFragment findFragmentHost()
    {
      if (this instanceof NavigationControllerFragment) {
        return (NavigationControllerFragment)this;
      }
      NavigationControllerFragment host = fragmentHost;
      if (host != null) {
        return host;
      }
      Fragment parent = getParentFragment();
      if (parent instanceof FMSFragment) {
        return ((FMSFragment)parent).findFragmentHost();
      }
      return null;
    }

    /**
     * The helper is built once, bound to whatever host is found at that moment, which may be null.
     * Later calls reuse it until the field is cleared.
     */
    public final TitleBarHelper getTitleBarHelper()
    {
      NavigationControllerFragment controllerFragment = findFragmentHost();

      if (titleBarHelper == null) {
        titleBarHelper = new TitleBarHelper(controllerFragment);
      }
      return titleBarHelper;
    }


    /**
     * Walks up parent FMSFragments until one is a SplitFragmentController, returning null if none
     * is.
     */
    public final SplitFragmentController findTabBarFragment()
    {
      if (this instanceof SplitFragmentController) {
        return (SplitFragmentController)this;
      }
      Fragment parent = getParentFragment();
      if (parent instanceof FMSFragment)
      {
        return ((FMSFragment)parent).findTabBarFragment();
      }
      return null;
    }

	/**
	 * Recurses down the presented chain to the innermost fragment, which dismisses through its
	 * presenter and reports true. False means nothing is presented and nothing presents this
	 * fragment, which lets back handling fall through.
	 */
	public boolean dismissPresentedFragment(boolean animated)
	{
		if(presentedFragment!=null)
		{
			return presentedFragment.dismissPresentedFragment(animated);
		}
		else if(presentingFragment!=null)
		{
			dismissPresenting(animated, null);
			return true;
		}
		
		return false;
	}
	
	/**
	 * True when no FMSFragmentActivity is found or its size class is 0.
	 */
	public final boolean isStackEmpty()
	{
		BaseActivity _activity = findFragmentActivity();
		
		return (_activity==null || _activity.getSizeClass()==0);
	}

    /**
     * Transitions are passed up to the topmost FMSFragment ancestor. Only there does the current
     * side get will-disappear (when the new fragment's presentationStyle is 1) and the new
     * fragment get viewWillAppear. The remaining work then waits for that ancestor's view.
     */
    public final void transitionToFragment(FMSFragment fragment, boolean animated)
    {
      Fragment _this = getParentFragment();
      if ((_this instanceof FMSFragment))
        ((FMSFragment)_this).transitionToFragment(fragment, animated);
      else {
        if (fragment.presentationStyle == 1)
          notifyWillDisappear(animated);
        fragment.viewWillAppear(animated);
        deferUntilViewReady(new FragmentTransitionTask2(this, fragment, animated, 0));
      }
    }
	
	/**
	 * Runs queued actions in the order they were added. The size is rechecked on every pass, so an
	 * action queued while the loop runs is also run. Setting the list to null afterwards switches
	 * deferUntilViewReady to running actions at once.
	 */
	public final synchronized void runPendingActions()
    {
		ArrayList _pendingActions=pendingActions;
		if(_pendingActions!=null)
		{
			int i=0;
			
			while(i<_pendingActions.size())
			{
				((Runnable)_pendingActions.get(i++)).run();
			}
			
			pendingActions=null;
		}
	}
	
	// Queues the action until the view exists, or runs it at once afterwards.
	public final synchronized void deferUntilViewReady(Runnable runnable)
	{
		ArrayList _pendingActions=pendingActions;
		if(_pendingActions==null)
		{
			runnable.run();
		}
		else
		{
			_pendingActions.add(runnable);
		}
	}

    /**
     * Posts only while attached and while an activity exists; otherwise it logs the attempt with a
     * stack trace and drops the runnable.
     */
    public final void runOnUiThread(Runnable runnable)
    {
      if (this.attached)
      {
        Activity activity = getActivity();
        if (activity != null)
        {
          activity.runOnUiThread(runnable);
        }
        else {
          FileLogger.log("Attempt was made to run on UI thread, but we're not attached to an Activity!", 1, new Exception());
        }
      }
      else {
        FileLogger.log("Attempt was made to run on UI thread, but we're not attached to a Context!", 1, new Exception());
      }
    }

    /**
     * When the host has a navigation bar, the title goes to both the title-bar helper and that
     * bar. Otherwise every FMSNavigationBar that is a direct child of this fragment's root view
     * gets it.
     */
    public void setFragmentTitle(String title)
    {
      NavigationControllerFragment host = findFragmentHost();

      if ((host != null) && (host.getNavigationBar() != null))
      {

        // Called only to create titleBarHelper if it does not exist yet.
        getTitleBarHelper();

        if (titleBarHelper != null) {
          titleBarHelper.setTitle(title);
        }

        host.getNavigationBar().setTitle(title);
        return;
      }

      View localView = getView();
      if ((localView instanceof ViewGroup))
      {
        ViewGroup group = (ViewGroup)localView;

        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
          View child = group.getChildAt(i);
          if ((child instanceof FMSNavigationBar))
          {
            ((FMSNavigationBar)child).setTitle(title);
          }
        }
      }
    }

    /**
     * Empty hooks for subclasses; the notify methods below call the appear and disappear hooks
     * only once the view exists.
     */
    public void viewDidAppear(boolean animated)
    {
    }

    public void viewDidDisappear(boolean animated)
    {
    }

    public void viewWillAppear(boolean animated)
    {}

    public void viewWillDisappear(boolean animated)
    {}

    // Attach: marks the fragment as attached.
    @Override
    public final void U(FragmentActivity activity) {
		super.U(activity);

		attached=true;
	}

    // Creation: restores or creates the identifier and announces the fragment.
    @Override
    public void V(Bundle savedInstanceState)
    {
      super.V(savedInstanceState);

      EventBus bus = EventBus.getInstance();

      // The subscription is kept in a field so that X can remove it when the fragment is torn
      // down.
      restoredSubscription = EventBus.getInstance().subscribe("FMSFragment.fragmentRestored", new FragmentRestoredObserver(0, this, savedInstanceState));

      // An identifier read back from the bundle marks this fragment as restored, and that is
      // announced. A fresh fragment gets a new UUID instead.
      if (savedInstanceState != null) {
        fragmentIdentifier = savedInstanceState.getString("FMSFragment.fragmentIdentifier");
      }

      if (fragmentIdentifier == null) {
        getOrCreateIdentifier();
      }
      else {
        bus.post(new NotificationEvent("FMSFragment.fragmentRestored", this, null, 11, false));
      }

      // The created notice is posted in both cases, after any restored notice.
      bus.post(new NotificationEvent("FMSFragment.fragmentCreated", this, null, 11, false));

      findFragmentActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
      // As a dialog, the window gets a transparent background, requests window feature 1 and is
      // not cancelled by outside touches. Returning null leaves building the view to subclasses.
      if (getShowsDialog()) {
        Dialog localDialog = getDialog();
        ColorDrawable localColorDrawable = new ColorDrawable(0);
        localDialog.getWindow().setBackgroundDrawable(localColorDrawable);
        localDialog.getWindow().requestFeature(1);
        localDialog.setCanceledOnTouchOutside(false);
      }
      return null;
    }

    // Destruction: drops the restore subscription.
    @Override
    public void X()
    {
      super.X();

      EventBus bus = EventBus.getInstance();
      ListenerHolder holder = restoredSubscription;

      bus.unsubscribe(holder);

      restoredSubscription = null;
    }

  @Override
  public void Y()
  {
    super.Y();

    // Dismisses only while the presenter still points at this fragment, so a fragment that was
    // already replaced does not dismiss its successor.
    FMSFragment presenting = presentingFragment;
    if ((presenting != null) && (presenting.presentedFragment == this)) {
      dismissPresenting(false, null);
    }
  }

    // Detach: marks the fragment as detached.
    @Override
    public final void Z()
    {
      super.Z();

      attached = false;
    }

    @Override
    public void d0()
    {
      super.d0();

      // In dialog mode onDismiss runs the pending dismiss action instead, so it is not run here as
      // well.
      if (getShowsDialog()) {
        return;
      }
      Runnable localRunnable = pendingDismissAction;
      if (localRunnable == null) {
        return;
      }

      localRunnable.run();
      pendingDismissAction = null;
    }

    @Override
    public void f0()
    {
      super.f0();
    }

    // Saves this fragment's identifier and those of its presenting and presented fragments.
    @Override
    public void g0(Bundle outState)
    {
        FileLogger.debug("+FMSFragment.onSaveInstanceState");

        super.g0(outState);
        // V reads this key back to restore the identifier when the fragment is recreated.
        outState.putString("FMSFragment.fragmentIdentifier", fragmentIdentifier);
        FMSFragment presenting = presentingFragment;
        if (presenting != null)
            outState.putString("FMSFragment.presentingFragment", presenting.fragmentIdentifier);
        FMSFragment presented = presentedFragment;
        if (presented != null)
            outState.putString("FMSFragment.presentedFragment", presented.fragmentIdentifier);
        FileLogger.debug("-FMSFragment.onSaveInstanceState");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

      // Registered so that layoutWidth follows the view's width.
      view.addOnLayoutChangeListener(this);

      // viewCreated is still false while these actions run, so notify calls made from them do not
      // reach the view hooks.
      runPendingActions();

      ViewGroup.LayoutParams params = view.getLayoutParams();
            // -1 is MATCH_PARENT for both dimensions.
            params.width = -1;

            params.height = -1;
            view.setLayoutParams(params);
            if (getShowsDialog()) {
                view.setBackgroundResource(R.drawable.fms_dialog_background);

                Context context = view.getContext();

                android.content.res.Resources resources = context.getResources();
                DisplayMetrics localDisplayMetrics = resources.getDisplayMetrics();
                // Each dialog side is the larger of the converted dp minimum and half the display;
                // for example, if 320 dp converts to 960 px and the display is 1080 px wide, half
                // is 540, so the width is 960.
                int cpx = Math.max(DeviceUtils.dpToPx(context, 320.0F), localDisplayMetrics.widthPixels / 2);
                int dpx = Math.max(DeviceUtils.dpToPx(context, 480.0F), localDisplayMetrics.heightPixels / 2);

                Window window = getDialog().getWindow();
                 window.setLayout(cpx, dpx);
                WindowManager.LayoutParams window_params = window.getAttributes();
                // Dims the content behind the dialog by 0.6.
                window_params.dimAmount = 0.6F;
                window.setAttributes(window_params);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                view.setOutlineProvider(new RoundedOutlineProvider(this));
                view.setClipToOutline(true);
            }

           viewCreated = true;
  }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
      super.onDismiss(dialogInterface);

      // Dialog mode only: reports the disappearance, then runs and clears the pending dismiss
      // action.
      if (getShowsDialog()) {
        notifyDidDisappear(false);
        Runnable runnable = pendingDismissAction;
        if (runnable != null) {
          runnable.run();
          pendingDismissAction = null;
        }
      }
    }

  @Override
  public void onLayoutChange(View anchor, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
  {
    layoutWidth = (right - left);
  }

    /**
     * Each notify method forwards to its hook only after onViewCreated has finished; earlier calls
     * are logged and dropped, not queued.
     */
    public final void notifyDidAppear(boolean animated)
    {
      if (viewCreated) {
        viewDidAppear(animated);
      }
      else
        FileLogger.error("Not calling viewDidAppear because the view hasn't been created yet.");
    }

    public final void notifyDidDisappear(boolean animated)
    {
      if (viewCreated) {
        viewDidDisappear(animated);
      }
      else
        FileLogger.error("Not calling viewDidDisappear because the view hasn't been created yet.");
    }

    public final void notifyWillDisappear(boolean animated)
    {
      if (viewCreated) {
        viewWillDisappear(animated);
      }
      else
        FileLogger.error("Not calling viewWillDisappear because the view hasn't been created yet.");
    }


	
	/**
	 * With no presented fragment, the request climbs to the presenter, and with neither it does
	 * nothing. Otherwise a NotificationDelegateTask carrying the completion runnable runs now, or
	 * once the view exists.
	 */
	public void dismissPresenting(boolean animated, Runnable completed)
	{
		if(presentedFragment==null)
		{
			if(presentingFragment!=null)
			{
				presentingFragment.dismissPresenting(animated, completed);
			}
			
			return;
		}
		
		Runnable runnable=new NotificationDelegateTask(0, this, completed, animated);

        deferUntilViewReady(runnable);
	}

}
