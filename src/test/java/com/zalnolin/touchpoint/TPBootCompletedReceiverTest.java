package com.zalnolin.touchpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ui.BaseActivity;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import account.AccountManager;
import auth.UserSession;
import webservice.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TPBootCompletedReceiverTest.GuestLimitOfOne.class)
public class TPBootCompletedReceiverTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** The app's guest limit is 0 (unlimited); here it is one guest sign-in. */
    @Implements(Resources.class)
    public static class GuestLimitOfOne extends ShadowResources {
        @RealObject Resources real;

        @Implementation
        protected int getInteger(int id) {
            return id == R.integer.guest_login_limit ? 1 : reflector(Real.class, real).getInteger(id);
        }

        @ForType(Resources.class)
        interface Real {
            @Direct int getInteger(int id);
        }
    }

    /** The session outlives the test in this sandbox: later tests start signed out. */
    @After
    public void signOut() {
        AccountManager.getInstance().session = new UserSession(10);
    }

    /** Lets the sign-in reach the stand-in and come back, until a dialog shows. */
    private static Dialog shownDialog() throws InterruptedException {
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void guestSignInExpiresAfter48HoursAndCountsTowardsTheLimit() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("fms_preferences", 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // With nobody signed in, the alarm going off does nothing.
        new TPBootCompletedReceiver().onReceive(app, new Intent("GUEST_TIMER_EXPIRED"));
        // An activity left resumed by an earlier test in this sandbox would stay the current one.
        BaseActivity.currentActivity = null;
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowLooper.idleMainLooper();

        View guestButton = ((AccountSignInFragment) activity.rootFragment).guestLoginButton;
        assertEquals(View.VISIBLE, guestButton.getVisibility());
        guestButton.performClick();
        shownDialog().findViewById(R.id.button_0).performClick();
        long logoutTime = prefs.getLong("GUEST_LOGOUT_TIME", 0);
        assertEquals(System.currentTimeMillis() + 48 * 3600_000L, logoutTime, 60_000L);
        assertEquals(logoutTime, alarms.getNextScheduledAlarm().triggerAtTime);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(logoutTime, alarm.triggerAtTime);

        // Once the stores are cached, the library asks for a favorite location: not now.
        if (ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        alarm.operation.send();
        Dialog expired = shownDialog();
        assertEquals("Guest Access Expired", ((TextView) expired.findViewById(R.id.dialog_title)).getText().toString());
        expired.findViewById(R.id.button_dcl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String key : new String[] {"GUEST_LOGOUT_TIME", "Email", "Id", "Last", "First", "Method"}) {
            assertFalse(key, prefs.contains(key));
        }
        // Signed out, the sign-in screen is back without the guest button: the one guest sign-in is used.
        assertEquals(View.GONE, ((AccountSignInFragment) activity.rootFragment).guestLoginButton.getVisibility());
    }
}
