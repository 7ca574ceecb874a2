/*
 * Runnable that performs one drawer menu choice: it closes the given fragment's drawer and then
 * acts by kind. Kind 0 presents ActionsFragment from the root, kind 1 presents ItemListFragment,
 * kind 2 presents the notification list and marks every notification read, kind 3 asks for
 * confirmation in an alert, and any other value opens search.
 */
package com.zalnolin.touchpoint.fragments;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertDialog;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.notifications.NotificationListFragment;
import com.zalnolin.fmslib.notifications.NotificationStore;
import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class DelayedAction implements Runnable {

    public final int kind;
    public final LibraryFragment2 fragment;
    public final TPMainActivity activity;

    public DelayedAction(
            LibraryFragment2 fragment,
            TPMainActivity activity,
            int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                fragment.closeDrawer();
                activity.presentFragmentFromRoot(new ActionsFragment(), true);
                break;
            case 1:
                fragment.closeDrawer();
                activity.presentFragmentFromRoot(new ItemListFragment(), true);
                break;
            case 2:
                fragment.closeDrawer();
                activity.presentFragmentFromRoot(new NotificationListFragment(), true);
                // Marking read happens after the list fragment has been presented, so the marking
                // comes after the presentation call in this case.
                NotificationStore.markAllRead();
                break;
            case 3: {
                fragment.closeDrawer();
                TPMainActivity a = this.activity;
                AlertDialog alert = new AlertDialog(a, R.string.app_settings_clear_activity_title, R.string.app_settings_clear_activity_message);
                // The cancel action gets a null callback, so picking it runs no handler of its
                // own.
                AlertAction cancelAction = new AlertAction(R.string.button_cancel, AlertActionStyle.FMSAlertActionStyleDefault, null);
                alert.addAction(cancelAction);
                // Only the destructive button carries a callback; it receives the same activity
                // that owns the dialog.
                AlertAction clearAction = new AlertAction(R.string.app_settings_clear_activity_button, AlertActionStyle.FMSAlertActionStyleDestructive, new ActivityActionCallback(a,3));
                alert.addAction(clearAction);
                alert.show();
                break;
            }
            // Covers every kind other than 0 to 3, including negative values.
            default:
                fragment.closeDrawer();
                activity.openSearch(null);
                break;
        }
    }

}
