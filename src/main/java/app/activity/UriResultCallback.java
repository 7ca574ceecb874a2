package app.activity;

import android.net.Uri;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.common.ListenerHolder;
import app.common.SelectionListener;
import events.EventBus;
import events.NotificationEvent;

/**
 * Waits for the purchase a deep link needed. The observer stored under identifier is taken out
 * and unregistered, so the link is retried once: kind 0 as a document link, kind 1 as a
 * category link.
 */
public final class UriResultCallback implements SelectionListener {
    public final TPMainActivity activity;
    public final String identifier;
    public final Uri uri;
    public final boolean silent;
    public final int kind;

    public UriResultCallback(TPMainActivity activity, String identifier, Uri uri, boolean silent, int kind) {
        this.activity = activity;
        this.identifier = identifier;
        this.uri = uri;
        this.silent = silent;
        this.kind = kind;
    }

    @Override
    public void onEvent(NotificationEvent event) {
        EventBus.getDefault().unsubscribe((ListenerHolder) activity.pendingPurchaseListeners.remove(identifier));
        activity.runOnUiThread(() -> {
            if (kind == 0) {
                activity.handleDocumentUri(uri, silent);
            } else {
                activity.handleCategoryUri(uri, silent);
            }
        });
    }
}
