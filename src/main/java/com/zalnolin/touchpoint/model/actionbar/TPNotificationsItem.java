/*
 * Notifications action-bar item that holds an optional badge and counts unread notifications from
 * NotificationStore. A click opens the notification list from the root and then marks every
 * notification read, which brings later badge counts to zero.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.notifications.Notification;
import com.zalnolin.fmslib.notifications.NotificationListFragment;
import com.zalnolin.fmslib.notifications.NotificationStore;
import com.zalnolin.fmslib.ui.FMSBadge;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import java.util.ArrayList;

@Keep
public class TPNotificationsItem extends ActionItem implements View.OnClickListener {
    FMSBadge badge;

    public TPNotificationsItem (){
        super();
    }

    public FMSBadge getBadge (){
        return badge;
    }

    public void setBadge (FMSBadge badge){
        this.badge = badge;
    }

    @Override
    public String itemType() {
        return "notifications";
    }

    public void badgeValueChanged (Context context){
    }

    /**
     * Counts notifications whose readDate is null; for example, 5 stored notifications of which 2
     * were read give 3.
     */
    public int getBadgeCount (){
        int count = 0;
        ArrayList<Notification> notifications = NotificationStore.getNotifications();
        for( Notification n : notifications ){
            if ( n.readDate == null ){
                count++;
            }
        }
        return count;
    }

    @Override
    public void onClick( View v) {

        // telemetry
        logTelemetry();
        Context context = v.getContext();
        if (context instanceof TPMainActivity) {
            NotificationListFragment fragment = new NotificationListFragment();
            ((TPMainActivity) context).presentFragmentFromRoot(fragment, true);
            // Runs only after the list was presented; when the context is not the main activity,
            // nothing is marked read.
            NotificationStore.markAllRead();
        }
    }

}
