package com.zalnolin.fmslib.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.zalnolin.fmslib.FMSFirebaseMessagingService;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.common.ListenerHolder;
import app.util.StorageDirs;

import events.EventBus;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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

    @After
    public void stopService() {
        if (service != null) {
            service.stop();
        }
    }

    @Test
    public void tokenFromFirebaseRegistersAndReplyIsMergedNewestFirstSavedAndMarkedRead() throws Exception {
        Robolectric.buildActivity(TPMainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertNotNull(FirebaseMessaging.getInstance());
        CountDownLatch updated = new CountDownLatch(1);
        ListenerHolder holder = EventBus.getInstance().subscribe("FMSNotifications.notificationsWereUpdated", event -> updated.countDown());
        // Firebase's part: it binds the app's messaging service and hands it a new token.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FMSFirebaseMessagingService.class),
                Robolectric.buildService(FMSFirebaseMessagingService.class).create().get().onBind(null));
        new FcmBroadcastProcessor(app).process(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-1"));
        ShadowLooper.idleMainLooper();
        assertTrue(updated.await(10, TimeUnit.SECONDS));
        EventBus.getInstance().unsubscribe(holder);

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
    }
}
