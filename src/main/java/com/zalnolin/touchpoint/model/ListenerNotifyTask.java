/*
 * Runnable whose type picks an action on a NotificationPayload. Type 0 requests auth identifiers
 * through a CallbackAdapter bound to the payload. Any other type tells every ToggleHandler of the
 * owning LibraryManager that an update finished.
 */
package com.zalnolin.touchpoint.model;

import java.util.HashSet;

import app.toggle.ToggleHandler;
import com.zalnolin.touchpoint.net.TPServiceClient;
import app.dispatch.CallbackAdapter;
import app.notification.NotificationPayload;
import app.assets.AssetReference;

public final class ListenerNotifyTask implements Runnable {
    public final int type;
    public final NotificationPayload owner;

    public ListenerNotifyTask(NotificationPayload notificationPayload, int type) {
        this.type = type;
        this.owner = notificationPayload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                NotificationPayload notificationPayload = this.owner;
                TPServiceClient.fetchAuthIds(new CallbackAdapter(19, notificationPayload));
                return;
            default:
                // Requires owner.payload to be an AssetReference whose value is a
                // CachedIndexThread, and the owner's listeners to be a set of ToggleHandler. Each
                // handler is called with both flags false.
                for (ToggleHandler handler : (HashSet<ToggleHandler>) ((CachedIndexThread) ((AssetReference) this.owner.payload).value).owner.listeners) {
                    handler.onUpdateFinished(false, false);
                }
                return;
        }
    }
}
