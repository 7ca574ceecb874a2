package com.zalnolin.fmslib.notifications;

import android.text.TextUtils;

import com.tornetec.tp.dakotashy.Application;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import events.EventBus;
import events.NotificationEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import okhttp3.MediaType;

import app.common.FileLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DateUtils;
import app.util.StorageDirs;

/**
 * A static-only holder of the process-wide notification list and the file that stores it.
 */
public abstract class NotificationStore {
    public static final File notificationsFile;
    public static ArrayList<Notification> cachedNotifications = null;

    public static final MediaType jsonMediaType;
    static {
        String application = "application/json; charset=utf-8";
        jsonMediaType = MediaType.parse(application);
        // The file is {storage dir}/{appId}_notifications.json. The application instance must
        // exist when this class is first loaded.
        String appId = Application.getInstance().getAppId();
        notificationsFile = new File(StorageDirs.getStorageDir(), appId.concat("_notifications.json"));
    }

    // Returns the cached notifications, loading them from the notifications file on first use
    public static ArrayList<Notification> getNotifications() {
        // Loads only once. Later calls return the same mutable list, so changes made through it
        // are visible to every caller.
        if (cachedNotifications == null) {
            ArrayList<Notification> notifications = new ArrayList<>();
            Gson serializer = new Gson();

            String notificationDataStr = StorageDirs.readFile(notificationsFile);
            // A missing, empty or unparsable file gives an empty list, and that list stays cached
            // for the rest of the process.
            if (!TextUtils.isEmpty(notificationDataStr)) {
                try {
                    Notification[] notificationData = serializer.fromJson(notificationDataStr, Notification[].class);
                    if (notificationData != null) {
                        notifications.addAll(Arrays.asList(notificationData));
                    }
                } catch (final Exception ex) {
                    FileLogger.log("loadNotifications",1, ex);
                }
            }
            cachedNotifications = notifications;
            // Sort the list, newest first
            Collections.sort(notifications);
        }

        return cachedNotifications;
    }

    // Marks all notifications as having been read
    public static void markAllRead() {
        // Changes the cached list and keeps existing read dates, then stores the list in the
        // notifications file.
        ArrayList<Notification> notifications = getNotifications();
        Date notificationsReadDate = new Date();
        for (Notification notification : notifications) {
            if (notification.readDate == null) {
                notification.readDate = notificationsReadDate;
            }
        }
        try {
            Gson serializer = new Gson();
            JsonElement tree = serializer.toJsonTree(notifications, new NotificationListType().getType());
            StorageDirs.writeFile(tree.toString(), notificationsFile);
        } catch (Exception ex) {
            FileLogger.log("markAllRead", 1, ex);
        }
    }

    // Updates the notifications from a JSON object with a "notifications" array.
    //
    // Notifications with unknown identifiers are added to the cached list, the list is stored in
    // the notifications file and the notificationsWereUpdated event is posted.

    public static void updateNotificationsFromJson(JSONObject json) {
        try {
            // A missing "notifications" key is a no-op; any other error is logged in the catch
            // below.
            if (!json.has("notifications")) {
                return;
            }

            String propertyValueStr;

            JSONArray notificationsData = json.getJSONArray("notifications");

            ArrayList<Notification> newNotifications = new ArrayList<>();
            ArrayList<Notification> existingNotifications = getNotifications();

            for (int i = 0; i < notificationsData.length(); i++) {
                // A non-object entry throws, and the whole batch is dropped, including entries
                // already collected.
                JSONObject notificationJSON = (JSONObject)notificationsData.get(i);

                // Extract the notification identifier
                propertyValueStr = notificationJSON.optString("identifier");
                // Entries without an identifier are skipped.
                if (propertyValueStr.isEmpty()) {
                    continue;
                }
                boolean alreadyExistsInMemoized = false;
                for (Notification existingNotification : existingNotifications) {
                    // Identifiers are checked only against stored notifications, not within the
                    // same batch, so a new identifier repeated in one batch is added twice.
                    if (existingNotification.identifier.equals(propertyValueStr)) {
                        alreadyExistsInMemoized = true;
                        break;
                    }
                }
                if (alreadyExistsInMemoized) {
                    continue;
                }
                Notification notification = new Notification();

                notification.identifier = propertyValueStr;

                // sent_date, url and message are required; a missing one throws and the whole
                // batch is dropped. A missing title becomes an empty string.
                String isoDateStr = notificationJSON.getString("sent_date");
                notification.sentDate = DateUtils.parseIsoDate(isoDateStr);
                notification.url = notificationJSON.getString("url");
                notification.message = notificationJSON.getString("message");
                notification.title = notificationJSON.optString("title");
                newNotifications.add(notification);
            }

            if (!newNotifications.isEmpty()) {
                // Add new notifications to the current ones.
                ArrayList<Notification> currentNotifications = cachedNotifications;
                currentNotifications.addAll(newNotifications);

                // Sort the list, newest first
                Collections.sort(currentNotifications);

                // Serialize all notifications into a JSON array and store it.
                Gson serializer = new Gson();
                NotificationListType listType = new NotificationListType();
                JsonElement tree = serializer.toJsonTree(currentNotifications, listType.getType());
                // The tree must be a JSON array. Otherwise nothing is written, and the exception
                // is logged.
                if (!(tree instanceof JsonArray)) {
                    throw new IllegalStateException("Not a JSON Array: " + tree);
                }
                StorageDirs.writeFile(((JsonArray) tree).toString(), notificationsFile);

                // Fire an event notifying observers that the notifications were updated
                EventBus.getInstance().post(new NotificationEvent("FMSNotifications.notificationsWereUpdated", null, null, 11, false));
            }

        } catch (Exception ex) {
            FileLogger.log("updateNotificationsDataFromJSON", 1, ex);
        }
    }
}
