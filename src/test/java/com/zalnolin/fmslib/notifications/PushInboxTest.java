package com.zalnolin.fmslib.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalnolin.fmslib.FMSFirebaseMessagingService;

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
import org.robolectric.RobolectricTestRunner;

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
    public void registrationReplyIsMergedNewestFirstSavedAndMarkedRead() throws Exception {
        CountDownLatch updated = new CountDownLatch(1);
        ListenerHolder holder = EventBus.getInstance().subscribe("FMSNotifications.notificationsWereUpdated", event -> updated.countDown());
        FMSFirebaseMessagingService.registerDevice("push-token-1");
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
