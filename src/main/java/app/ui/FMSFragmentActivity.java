/*
 * Activity that hosts one root FMSFragment in its container layout, sends back presses into that
 * fragment's dismissal chain, and saves and restores the root fragment's identifier. isRestoring
 * is set when state is saved and cleared in onCreate and onStart. While it is set,
 * setRootFragment2 still updates fields and sends callbacks but commits no fragment transaction.
 * On each resume, unless a subclass returns false from shouldCheckKillSwitch, a background thread
 * runs a request built from the app's base URI.
 */
package app.ui;


import com.tornetec.tp.dakotashy.R;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.tornetec.tp.dakotashy.Application;

import app.util.DocumentShareHelper;

import app.common.FileLogger;
import app.common.ListenerHolder;

import app.ipc.support.IpcClient;

import dispatch.TaskRunner;

import events.EventBus;

public abstract class FMSFragmentActivity extends BaseActivity
{
    /**
     * True from onSaveInstanceState until the next onCreate or onStart.
     */
    public boolean isRestoring = false;

    public ListenerHolder restoredSubscription;

    public FMSFragment rootFragment = null;

    @Override
    public void onBackPressed()
    {
        // Back first closes the innermost presented fragment; the default behavior runs only when
        // nothing was dismissed.
        FMSFragment fragment = rootFragment;
        if ((fragment != null) &&
                (fragment.dismissPresentedFragment(true))) {
            return;
        }
        super.onBackPressed();
    }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    String identifier;
    FileLogger.verbose("+FMSFragmentActivity:onCreate");

    // Subscribing before super.onCreate lets the observer receive restore notices that recreated
    // fragments post, and pair them with the saved root identifier.
    if (savedInstanceState != null) {
      identifier = savedInstanceState.getString("FMSFragment.rootFragmentIdentifier");

      FileLogger.debug("FMSFragmentActivity: root fragment identifier was " + identifier);

      restoredSubscription = EventBus.getInstance().subscribe("FMSFragment.fragmentRestored", new FragmentRestoredObserver(1, this, identifier));
    }

    super.onCreate(savedInstanceState);

    setContentView(R.layout.fms_fragment_activity);

    isRestoring = false;
    // A root fragment already set at this point is installed into the newly inflated container.
    if (rootFragment != null) {
        setRootFragment2(rootFragment);
    }

    FileLogger.verbose("-FMSFragmentActivity:onCreate");
  }

  @Override
  public void onDestroy()
  {
    FileLogger.debug("+FMSFragmentActivity:onDestroy");

    // The subscription exists only when the activity was created from saved state.
    if (restoredSubscription != null) {
      EventBus.getInstance().unsubscribe(restoredSubscription);
    }

    super.onDestroy();

    FileLogger.debug("-FMSFragmentActivity:onDestroy");
  }

  @Override
  public void onResume()
  {
    super.onResume();

    if (shouldCheckKillSwitch()) {
      Application application = Application.getInstance();

      // The request URI is the base URI with the segments miscellaneous, 1 and killswitch
      // appended, and it is sent with the app id and version name.
      Uri.Builder builder = DocumentShareHelper.getBaseUri().buildUpon();
      builder.appendPath("miscellaneous");
      builder.appendPath("1");
      builder.appendPath("killswitch");
      Uri uri=builder.build();
      IpcClient client = new IpcClient(uri , application.getAppId(), application.versionName);

      TaskRunner runner = new TaskRunner(15,this, client);
      // Started on a new thread so that the request does not run on the UI thread.
      new Thread(runner).start();
    }
  }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        FileLogger.debug("+FMSFragmentActivity:onSaveInstanceState");
        super.onSaveInstanceState(outState);
        FMSFragment fragment = rootFragment;
        if (fragment != null)
        {
            // getOrCreateIdentifier ensures a non-null identifier is saved under the key that
            // onCreate reads.
            String str = fragment.getOrCreateIdentifier();
            FileLogger.debug("FMSFragmentActivity: saving root fragment identifier " + str);
            outState.putString("FMSFragment.rootFragmentIdentifier", str);
        }
        isRestoring = true;
        FileLogger.debug("-FMSFragmentActivity:onSaveInstanceState");
  }

  @Override
  public void onStart()
  {
    FileLogger.debug("+FMSFragmentActivity:onStart");

    super.onStart();

    // Clears the restoring flag and only logs; the root fragment is not installed again here.
    if(isRestoring) {
      isRestoring = false;

      FMSFragment _rootFragment = rootFragment;
      if (_rootFragment != null) {
        String str="We used to call setRootFragment(rootFragment) here but it screwed up with presented fragments. If something weird is happening, that might be why.";
        FileLogger.debug(str);
            }
        }
        FileLogger.debug("-FMSFragmentActivity:onStart");
    }

  @Override
  public void onStop()
  {
    FileLogger.debug("+FMSFragmentActivity:onStop");
    super.onStop();
    FileLogger.debug("-FMSFragmentActivity:onStop");
  }

  /**
   * Subclasses return false to skip the request on resume.
   */
  public boolean shouldCheckKillSwitch()
  {
    return true;
  }

  public final void presentFragmentFromRoot(FMSFragment fragment, boolean animated)
  {
    if (rootFragment != null)
      rootFragment.transitionToFragment(fragment, animated);
  }




    /**
     * Callbacks run in this order: old root will-disappear, new root will-appear, container
     * transaction, old root did-disappear, new root did-appear. Setting the same fragment again
     * skips the callbacks, but the transaction still runs unless the activity is restoring.
     */
    public final void setRootFragment2(FMSFragment fragment)
    {
        FMSFragment previous = rootFragment;
        if ((previous != null) && (previous != fragment)) {
            previous.notifyWillDisappear(false);
        }
        rootFragment = fragment;
        fragment.fragmentActivity = this;
        if (previous != fragment) {
            fragment.viewWillAppear(false);
        }
        if (!isRestoring)
        {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Adds when the container is empty and replaces otherwise; commitAllowingStateLoss
            // lets the commit go through even after state was saved.
            if (((LinearLayout)findViewById(R.id.container)).getChildCount() == 0) {
                transaction.add(R.id.container, fragment);
            } else {
                transaction.replace(R.id.container, fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        if ((previous != null) && (previous != fragment)) {
            previous.notifyDidDisappear(false);
        }
        if (previous != fragment) {
            fragment.notifyDidAppear(false);
        }
    }
}
