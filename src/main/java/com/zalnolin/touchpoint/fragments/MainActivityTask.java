/*
 * Runnable that performs one of twelve actions on TPMainActivity, chosen by the code fixed at
 * construction, so one class can be posted to worker threads or the UI thread for different jobs.
 * The branches cover a delayed session refresh, several alerts and the delete-account code dialog,
 * a return to the start screen, and a sign-out that clears stored account entries and web data.
 * The rest are first-start root fragment setup followed by intent handling, a notification
 * permission request, and token registration. Most branches build views or dialogs and so need the
 * UI thread. Code 0 blocks for ten minutes, and the default branch posts its UI work (code 8) to
 * the UI thread itself.
 */
package com.zalnolin.touchpoint.fragments;


import com.tornetec.tp.dakotashy.R;
import android.view.LayoutInflater;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.activity.CookieFlushCallback;
import dispatch.DispatchRunnable;
import auth.UserSession;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.util.AppLog;

import com.zalnolin.fmslib.FMSFirebaseMessagingService;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.fmslib.ui.FMSWebView;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import account.AccountManager;

import java.util.concurrent.TimeUnit;

public final class MainActivityTask implements Runnable
{
    public final int which;
    public final TPMainActivity activity;

    public MainActivityTask(TPMainActivity activity, int which)
    {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        AlertAction alertAction;
        AlertActionStyle cancel = AlertActionStyle.FMSAlertActionStyleCancel;
        TPMainActivity activity = this.activity;
        switch(this.which)
        {
            case 0:
                try
                {
                    // Blocks the running thread for 600,000 ms, which would freeze the screen if
                    // this code ran on the UI thread.
                    Thread.sleep(TimeUnit.MINUTES.toMillis(10L));
                }
                catch(InterruptedException e){}
                activity.refreshWildApricotSession();
                break;
            case 1:
                AlertDialog alertDialog = new AlertDialog(activity,R.string.account_alert_title,R.string.account_alert_message);
                alertAction = new AlertAction(R.string.ok,cancel,null);
                alertDialog.addAction(alertAction);
                alertDialog.show();
                break;
            case 2:
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                // The body is inflated with no parent. Its edit text goes, together with the
                // activity, to the DialogActionListener of the destructive action.
                LinearLayout linearlayout = (LinearLayout) layoutInflater.inflate(R.layout.delete_account_code_dialog,null,false);
                FMSEditText editText = (FMSEditText) linearlayout.findViewById(R.id.delete_account_code);
                alertDialog = new AlertDialog(activity,activity.getResources().getString(R.string.delete_account_code_title),linearlayout);
                alertAction = new AlertAction(R.string.completion_cancel,cancel,null);
                alertDialog.addAction(alertAction);
                // Cancel is added before the destructive confirm action, which sets the order in
                // which addAction receives them.
                alertAction = new AlertAction(R.string.delete_account_confirm,AlertActionStyle.FMSAlertActionStyleDestructive, new DialogActionListener(activity,editText, 0));
                alertDialog.addAction(alertAction);
                alertDialog.show();
                break;
            case 3:
                activity.useHomeFragment = false;
                activity.libraryFragment = null;
                activity.showStartScreen();
                break;
            case 4:
                // Drop the stored account and wipe all web view data
                AccountManager accountManager = AccountManager.getInstance();
                // The profile entries are removed only when a session existed, while the token
                // entries below are removed in either case.
                if(accountManager.session != null)
                {
                    AppLog.remove("fms_preferences", "Email");
                    AppLog.remove("fms_preferences", "Id");
                    AppLog.remove("fms_preferences", "Last");
                    AppLog.remove("fms_preferences", "First");
                    AppLog.remove("fms_preferences", "Method");
                }
                // A new UserSession always replaces the old one here, so session is not null after
                // this branch.
                accountManager.session = new UserSession(10);
                AppLog.remove("fms_preferences", "wildApricotAccessToken");
                AppLog.remove("fms_preferences", "wildApricotRefreshToken");
                // The web view is not attached anywhere here and serves only to call the clear
                // methods below.
                WebView webView = new FMSWebView(activity);
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setLoadsImagesAutomatically(true);
                settings.setDisplayZoomControls(false);
                settings.setAllowFileAccess(true);
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                webView.clearSslPreferences();
                WebStorage.getInstance().deleteAllData();
                CookieManager cookieManager = CookieManager.getInstance();
                // Cookie removal finishes asynchronously, and CookieFlushCallback receives the
                // activity and the manager for when it completes.
                cookieManager.removeAllCookies(new CookieFlushCallback(activity, cookieManager));
                break;
            case 5:
                alertDialog = new AlertDialog(activity,R.string.document_unavailable_title,R.string.document_unavailable_message);
                alertAction = new AlertAction(R.string.ok,cancel,null);
                alertDialog.addAction(alertAction);
                alertDialog.show();
                break;
            case 6:
                alertDialog = new AlertDialog(activity,R.string.category_unavailable_title,R.string.category_unavailable_message);
                alertAction = new AlertAction(R.string.ok,cancel,null);
                alertDialog.addAction(alertAction);
                alertDialog.show();
                break;
            case 7:
                alertDialog = new AlertDialog(activity,R.string.code_activated_title,R.string.code_activated_message);
                alertAction = new AlertAction(R.string.ok,cancel,null);
                alertDialog.addAction(alertAction);
                alertDialog.show();
                // The library is reloaded only when findLibraryFragment returns one.
                LibraryFragment2 libraryFragment = activity.findLibraryFragment();
                if(libraryFragment != null)
                {
                    libraryFragment.reloadLibrary();
                }
                break;
            case 8:
                // isFirstStart is cleared here, so the root fragment is set up at most once, while
                // handleIntent(true) runs on every call of this code.
                if(activity.isFirstStart)
                {
                    activity.isFirstStart = false;
                    // Nothing is replaced when the root fragment is already a DefaultFragment.
                    if(!(activity.rootFragment instanceof DefaultFragment))
                    {
                        DefaultFragment controller = activity.splitController;
                        // splitController is reused when present, and otherwise created and
                        // stored, so later runs reuse the same instance.
                        if(controller == null )
                        {
                            controller = activity.splitController = new DefaultFragment();
                            activity.setRootFragment2(activity.splitController);
                            activity.showMainFragment();
                        }
                        else
                        {
                            // After a sign-out the library fragment was dropped: a new one is made.
                            activity.setRootFragment2(controller);
                            activity.showMainFragment();
                        }
                    }
                }
                activity.handleIntent(true);
                break;
            case 9:
                // The alert appears only when the guest_expiry_alert boolean resource is true.
                if(activity.getResources().getBoolean(R.bool.guest_expiry_alert))
                {
                    alertDialog = new AlertDialog(activity, "Guest Access Expired",
                            "Please visit https://www.society.example to learn more about becoming a member.",
                            AlertControllerStyle.FMSAlertControllerStyleAlert);
                    AlertActionStyle defaultStyle;
                    // Both actions use the default style, and each gets an ActivityActionCallback
                    // with code 1 or 2 respectively.
                    alertDialog.addAction(new AlertAction(R.string.ok, defaultStyle = AlertActionStyle.FMSAlertActionStyleDefault, new ActivityActionCallback(activity, 1)));
                    alertDialog.addAction(new AlertAction("Open Society", defaultStyle, new ActivityActionCallback(activity, 2)));
                    alertDialog.show();
                }
                break;
            case 10:
                activity.requestPermissionGroup("notifications", new DispatchRunnable(4));
                break;
            default:
                // Token registration runs on the current thread first, and only then is code 8
                // posted to the UI thread.
                FMSFirebaseMessagingService.fetchTokenAndRegister();
                activity.runOnUiThread(new MainActivityTask(activity,8));
                break;
        }
    }
}
