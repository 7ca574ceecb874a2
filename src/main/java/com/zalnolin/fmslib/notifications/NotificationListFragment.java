/*
 * Container screen that, once its view exists, schedules a push update and pushes the
 * notifications list fragment onto its navigation stack.
 */
package com.zalnolin.fmslib.notifications;

import android.os.Bundle;
import android.view.View;

import app.ui.NavigationControllerFragment;

public class NotificationListFragment extends NavigationControllerFragment {
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        schedulePushUpdate(true, false);
        pushFragment(new NotificationsFragment(), false);
    }
}
