package app.tasks;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import app.billing.ActionBarItems;
import app.common.SelectionListener;
import events.EventBus;
import events.NotificationEvent;
import receivers.ReceiverHandler;

import com.zalnolin.fmslib.ui.FMSBadge;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.actionbar.TPNotificationsItem;

/**
 * The library toolbar built from the library's action items (LibraryFragment2.buildToolbar). While
 * it is registered, the notifications item's badge follows the count of unread notifications.
 */
public final class RequestBuilder {
    public final Object activity;
    public final Object toolbar;
    public final Object items;
    /** The ReceiverHandler registered with the activity. */
    public Object receiver;
    /** The ListenerHolder of the notifications observer, or null when none is registered. */
    public Object tag;

    public RequestBuilder(TPMainActivity activity, FMSToolbar toolbar, ActionBarItems items) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.items = items;
        this.receiver = new ReceiverHandler(this);
    }

    /** Shows the item's unread count on the badge; no unread notification hides it. */
    public static void updateBadge(FMSBadge badge, TPNotificationsItem item) {
        int count = item.getBadgeCount();
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /** Brings every notifications item's badge up to date. */
    public void updateBadges() {
        for (Object item : ((ActionBarItems) this.items).items) {
            if (item instanceof TPNotificationsItem && ((TPNotificationsItem) item).getBadge() != null) {
                updateBadge(((TPNotificationsItem) item).getBadge(), (TPNotificationsItem) item);
            }
        }
    }

    /**
     * Registers the receiver and, with a notifications item, the store observer; paired with the
     * unregister in LibraryFragment2.viewDidDisappear. The badges are brought up to date first.
     */
    public void register(Context context) {
        updateBadges();
        IntentFilter filter = new IntentFilter(ReceiverHandler.ACTION_NOTIFICATIONS_UPDATED);
        // From API 33 a receiver of app broadcasts must say it takes none from other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver((ReceiverHandler) this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver((ReceiverHandler) this.receiver, filter);
        }
        if (((ActionBarItems) this.items).hasNotificationItem() && this.tag == null) {
            this.tag = EventBus.getInstance().addObserver("FMSNotifications.notificationsWereUpdated", new SelectionListener() {
                @Override
                public void onEvent(NotificationEvent event) {
                    ((TPMainActivity) activity).runOnUiThread(RequestBuilder.this::updateBadges);
                }
            });
        }
    }
}
