package com.zalnolin.fmslib.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.zalnolin.fmslib.FMSFirebaseMessagingService;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import account.AccountManager;
import app.common.ListenerHolder;
import app.util.StorageDirs;

import auth.UserSession;
import events.EventBus;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.Screen;
import webservice.StandInServer;
import webservice.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushInboxTest {

    private WebServiceStandIn service;

    @Before
    public void startService() throws Exception {
        service = StandInServer.start();
        NotificationStore.cachedNotifications = null;
        NotificationStore.notificationsFile.delete();
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @After
    public void stopService() {
        AccountManager.getInstance().session = new UserSession(10);
        if (service != null) {
            service.stop();
        }
    }

    @Test
    public void tokenFromFirebaseRegistersAndReplyIsMergedNewestFirstSavedAndMarkedRead() throws Exception {
        // An earlier run kept the first notification.
        JSONArray served = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/webservice/data/notifications.json"))));
        NotificationStore.updateNotificationsFromJson(new JSONObject().put("notifications", new JSONArray().put(served.get(0))));
        Screen.signInStoredUser();
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        View window = activity.getWindow().getDecorView();
        settle(() -> Screen.find(window, "OK") != null);
        Screen.tapAtPlace(Screen.find(window, "OK"));
        settle(() -> Screen.find(window, "Inbox") != null);
        // The inbox is open when the registration's reply comes.
        Screen.tapAtPlace((View) Screen.find(window, "Inbox").getParent());
        settle(() -> Screen.find(window, "New price list") != null);
        assertNotNull(FirebaseMessaging.getInstance());
        List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        ListenerHolder holder = EventBus.getInstance().subscribe("FMSNotifications.notificationsWereUpdated",
                event -> onMainThread.add(Looper.myLooper() == Looper.getMainLooper()));
        // Firebase's part: it binds the app's messaging service and hands it a new token.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FMSFirebaseMessagingService.class),
                Robolectric.buildService(FMSFirebaseMessagingService.class).create().get().onBind(null));
        new FcmBroadcastProcessor(app).process(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-1"));
        settle(() -> !onMainThread.isEmpty() && Screen.find(window, "Store hours") != null);
        EventBus.getInstance().unsubscribe(holder);
        assertEquals(List.of(true), onMainThread);
        assertNotNull(Screen.find(window, "Store hours"));
        assertNotNull(Screen.find(window, "New price list"));

        assertEquals(1, service.state().pushDeviceCount());
        ArrayList<Notification> inbox = NotificationStore.getNotifications();
        assertEquals(2, inbox.size());
        assertEquals("n-2026-002", inbox.get(0).identifier);
        assertEquals("n-2026-001", inbox.get(1).identifier);
        assertNull(inbox.get(0).readDate);

        Notification[] saved = new Gson().fromJson(StorageDirs.readFile(NotificationStore.notificationsFile), Notification[].class);
        assertEquals(2, saved.length);
        assertEquals("n-2026-002", saved[0].identifier);

        NotificationStore.markAllRead();
        assertNotNull(inbox.get(0).readDate);
        assertNotNull(inbox.get(1).readDate);
        // They stay read when the list is next read from its file.
        NotificationStore.cachedNotifications = null;
        assertNotNull(NotificationStore.getNotifications().get(0).readDate);
    }
}
