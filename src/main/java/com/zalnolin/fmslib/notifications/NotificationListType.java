package com.zalnolin.fmslib.notifications;

import java.util.List;

import com.google.gson.reflect.TypeToken;

// Captures the generic list type used to serialize the notifications.
class NotificationListType extends TypeToken<List<Notification>> {
    /**
     * getType() of an instance gives List<Notification> for toJsonTree in
     * NotificationStore.
     */
    public NotificationListType() {}
}
