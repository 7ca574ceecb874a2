/*
 * Runs an alert button's activity-level action, chosen by kind. Kind 0 finishes the activity. Kind
 * 2 opens a fixed web page in the browser and then posts MainActivityTask kind 4 to the UI thread.
 * Kind 1, and any other value, only posts that task.
 */
package com.zalnolin.touchpoint.fragments;

import android.net.Uri;

import app.ui.AlertAction;
import app.ui.AlertActionHandler;

import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class ActivityActionCallback implements AlertActionHandler {
    public ActivityActionCallback(
            final TPMainActivity activity,
            final int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override public final void handle(final AlertAction alertAction) {
        switch (kind) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                activity.runOnUiThread(new MainActivityTask(activity, 4));
                break;
            }
            case 2: {
                activity.openInBrowser(Uri.parse("https://www.association.example/"));
                activity.runOnUiThread(new MainActivityTask(activity, 4));
                break;
            }
            default: {
                activity.runOnUiThread(new MainActivityTask(activity, 4));
                break;
            }
        }
    }

    /**
     * Set at construction and never changed. Any value above 2 behaves like 1.
     */
    public final int kind;
    public final TPMainActivity activity;
}
