package com.zalnolin.touchpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.ui.BaseActivity;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import account.AccountManager;
import auth.UserSession;

@RunWith(RobolectricTestRunner.class)
public class TPBootCompletedReceiverTest {

    /** The session outlives the test in this sandbox: later tests start signed out. */
    @After
    public void signOut() {
        AccountManager.getInstance().session = new UserSession(10);
    }

    @Test
    public void guestTimerExpirySignsOutAndAlerts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("fms_preferences", 0);
        prefs.edit().putLong("GUEST_LOGOUT_TIME", System.currentTimeMillis() + 60000L).apply();
        UserSession guest = new UserSession(10);
        guest.firstName = "Guest";
        guest.identifier = "guest-7";
        guest.method = "anonymous";
        guest.save();
        AccountManager.getInstance().session = guest;
        // An activity left resumed by an earlier test in this sandbox would stay the current one.
        BaseActivity.currentActivity = null;
        Robolectric.buildActivity(TPMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowLooper.idleMainLooper();

        TPBootCompletedReceiver.scheduleGuestLogout();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();

        for (String key : new String[] {"GUEST_LOGOUT_TIME", "Email", "Id", "Last", "First", "Method"}) {
            assertFalse(key, prefs.contains(key));
        }
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Guest Access Expired", ((TextView) alert.findViewById(R.id.dialog_title)).getText().toString());
    }
}
