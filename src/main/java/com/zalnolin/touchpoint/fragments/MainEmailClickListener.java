/*
 * Click listener for TPMainActivity: codes 0 and 1 both open the user's email app through a main
 * selector intent started in a new task, and any other code closes the navigation drawer.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Intent;
import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class MainEmailClickListener implements View.OnClickListener {
    public final int which;
    public final TPMainActivity activity;

    public MainEmailClickListener(TPMainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TPMainActivity activity = this.activity;
        switch (this.which) {
            case 0:
                // makeMainSelectorActivity builds a launcher intent resolved by whichever app
                // declares the APP_EMAIL category, so no particular mail app is named.
                Intent intent = Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_EMAIL");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            case 1:
                intent = Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_EMAIL");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            default:
                activity.drawerLayout.close();
                break;
        }
    }
}
