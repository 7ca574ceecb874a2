package com.zalnolin.fmslib.notifications;

import java.util.List;

import jsontypes.TypeCapture;

// Captures the generic list type used to serialize the notifications.
class NotificationListType extends TypeCapture<List<Notification>> {
    /**
     * The type field of an instance carries List<Notification> for serializeTo in
     * NotificationStore.
     */
    public NotificationListType() {}
}
