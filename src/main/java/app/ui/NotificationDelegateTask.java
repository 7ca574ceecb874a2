/*
 * Runs one of two deferred jobs, chosen by kind. Kind 0 dismisses the fragment that the target
 * fragment currently presents. Any other kind sets or clears the notification delegate, but only
 * when the calling uid is the app's own, and then completes a TaskCompletionSource.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.tornetec.tp.dakotashy.R;

import app.common.FileLogger;
import app.compat.SystemUiCompat;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class NotificationDelegateTask implements Runnable {

	public final int kind;
	public final Object target;
	public final boolean flag;
	public final Object payload;

	public NotificationDelegateTask(int inKind, Object inTarget, Object inPayload, boolean inFlag) {
		kind = inKind;
        flag = inFlag;
        target = inTarget;
		payload = inPayload;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0: {
                FragmentManager manager;

				Runnable pendingDismissAction =  (Runnable) this.payload;
				boolean animate = this.flag;
				
				FMSFragment caller = (FMSFragment) this.target;

				// getParentFragmentManager throws IllegalStateException when the fragment is not
				// attached; in that case the dismissal is logged and dropped.
				try {
					manager = caller.getParentFragmentManager();
				} catch (IllegalStateException e) {
					FileLogger.log("User probably force-quit the app.", 1, e);
					return;
				}

				// Requires a presented fragment; a null one fails at the next line.
				FMSFragment dismissedFragment = caller.presentedFragment;

				dismissedFragment.notifyWillDisappear(animate);
				// Only style 1 sends viewWillAppear here, since that style covered the caller;
				// other styles leave it visible.
				if (caller.presentedFragment.presentationStyle == 1) {
					caller.viewWillAppear(animate);
				}

				// Stored on the fragment being dismissed, so it stays attached to that fragment
				// after the link is cleared below.
				caller.presentedFragment.pendingDismissAction = pendingDismissAction;

				if (!caller.fragmentActivity.isRestoring) {
					FragmentTransaction transaction = manager.beginTransaction();
					FMSFragment dismissFragment = caller.presentedFragment;

					// Style 1 slides out and shows the caller again. Other styles go through dismiss
					// instead.
					if (dismissFragment.presentationStyle == 1) {
						if (animate) {
							transaction.setCustomAnimations(0, R.anim.fms_slide_out, 0, 0);
						}

						transaction.remove(dismissFragment);
						transaction.show(caller);
						// Built while presentedFragment still points at the dismissed fragment.
						// Clearing it first would give the kind-2 task null.
						FragmentTransitionTask2 task = new FragmentTransitionTask2(caller, caller.presentedFragment, animate,2);
						transaction.runOnCommit(task);

						transaction.commitAllowingStateLoss();
					} else {
						// Non-style-1 fragments close through the dialog dismiss path instead of a
						// remove transaction.
						dismissFragment.dismissAllowingStateLoss();
					}
				}

				// Cleared even while restoring, when no transaction was made.
				caller.presentedFragment = null;
                return;

			}
			default: {
				Context context = (Context) target;
				TaskCompletionSource notificationAccessDelegate = (TaskCompletionSource) payload;

				try {
					int uid = Binder.getCallingUid();
					// Only a call from the app's own uid may change the delegate; any other caller
					// gets only an error log.
					boolean validUid = uid == context.getApplicationInfo().uid;

					if (!validUid) {
						//We were called by something other than the app
						Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
					} else {
						SharedPreferences.Editor prefs = context.getSharedPreferences("com.google.firebase.messaging", 0).edit();

						prefs.putBoolean("proxy_notification_initialized", true);
						prefs.apply();

						NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);

						boolean enabled = flag;

						if (enabled) {
							SystemUiCompat.setGmsNotificationDelegate(notificationManager);
						} else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
							SystemUiCompat.clearNotificationDelegate(notificationManager);
						}
					}
				} finally {
					// Runs in finally, so the task completes after success, rejection or an
					// exception. trySetResult does not throw if the task is already complete.
					notificationAccessDelegate.trySetResult(null);
				}
			}
		}
	}
}
