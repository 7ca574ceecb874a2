/*
 * Handles two broadcasts. On boot it re-arms the guest logout alarm from the stored
 * "GUEST_LOGOUT_TIME". When that alarm fires while the session method is "anonymous", it removes
 * the stored guest keys, then either has the foreground TPMainActivity run task 9 on its UI thread
 * or exits the process.
 */
package com.zalnolin.touchpoint;

import auth.UserSession;

import app.common.FileLogger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.BaseActivity;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.MainActivityTask;

import account.AccountManager;

import app.util.AppLog;

public class TPBootCompletedReceiver extends BroadcastReceiver {

    /**
     * Touches both singletons, so they exist before onReceive runs.
     */
    public TPBootCompletedReceiver() {
        super();
        Application.getInstance();
        AccountManager.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FileLogger.debug("TPBootCompletedReceiver::onReceive " + action);
        // This action is the one the alarm in scheduleGuestLogout delivers.
        if (action.equals("GUEST_TIMER_EXPIRED")) {
            // Is the TP user logged in as guest?
            if (((String) ((UserSession) AccountManager.getInstance().session).method).equals("anonymous")) {

                // The guest access has expired, so drop the stored guest data
                AccountManager.getInstance();
                AppLog.remove("fms_preferences", "GUEST_LOGOUT_TIME");
                AccountManager.getInstance();
                AppLog.remove("fms_preferences", "Email");
                AppLog.remove("fms_preferences", "Id");
                AppLog.remove("fms_preferences", "Last");
                AppLog.remove("fms_preferences", "First");
                AppLog.remove("fms_preferences", "Method");

                BaseActivity foregroundActivity = BaseActivity.currentActivity;

                // instanceof is false for null, so having no current activity also leads to the
                // exit.
                if (foregroundActivity instanceof TPMainActivity) {
                    final TPMainActivity activity = (TPMainActivity)foregroundActivity;
                    activity.runOnUiThread(new MainActivityTask(activity,9));
                }
                else {
                    // The main activity is not in front, so just exit the process.
                    System.exit(0);
                }

            }
        }
        else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            // setup guest user expiration (as applicable)
            scheduleGuestLogout();
        }
    }

    /**
     * A stored time of 0 means no guest expiry, so no alarm is set.
     */
    public static void scheduleGuestLogout() {
        AccountManager.getInstance();
        long logoutTime = AppLog.getLong("GUEST_LOGOUT_TIME");

        if (logoutTime != 0) {
            Context context = Application.getInstance();
            Intent guestTimerExpiredIntent = new Intent(context, TPBootCompletedReceiver.class);

            guestTimerExpiredIntent.setAction("GUEST_TIMER_EXPIRED");
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // The same context, request code 777 and intent always give the same PendingIntent, so
            // the cancel below removes any earlier alarm and only one stays pending.
            PendingIntent pendingGuestTimerExpiredIntent = PendingIntent.getBroadcast(context, 777, guestTimerExpiredIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            alarmManager.cancel(pendingGuestTimerExpiredIntent);
            // logoutTime is wall-clock milliseconds; RTC_WAKEUP wakes the device, and a time
            // already past fires at once.
            alarmManager.set(AlarmManager.RTC_WAKEUP, logoutTime, pendingGuestTimerExpiredIntent);
        }
    }
}
