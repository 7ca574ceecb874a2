package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.tasks.RequestBuilder;

/**
 * Receives the broadcast that the notification store changed and brings the library toolbar's
 * badges up to date.
 */
public final class ReceiverHandler extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATIONS_UPDATED = "FMSNotifications.notificationsWereUpdated";

    public final RequestBuilder controller;

    public ReceiverHandler(RequestBuilder controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.controller.updateBadges();
    }
}
