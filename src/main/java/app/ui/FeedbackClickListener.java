/*
 * Handles taps on the feedback prompt's buttons, choosing among six behaviors by type. Types 0 and
 * 1 open the feedback fragment, with arguments 1 and 0, and record responses 3 and 2. Type 2
 * records response 4 and finishes. Type 4 sends the user to the app's store listing. Type 3 and
 * any other value simply dismiss and finish. Every branch dismisses the held dialog.
 */
package app.ui;


import com.tornetec.tp.dakotashy.R;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;

public final class FeedbackClickListener extends DebouncedClickListener {
    public final int type;
    public final FMSPromptForFeedbackActivity activity;
    public final Dialog dialog;

    public FeedbackClickListener(FMSPromptForFeedbackActivity activity, Dialog dialog, int type) {
        this.type = type;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDebouncedClick(View view) {
        FMSPromptForFeedbackActivity activity = this.activity;
        Dialog dialog = this.dialog;
        switch (this.type) {
            case 0:
                // The two feedback branches record a response and dismiss the dialog but leave the
                // activity running, so the fragment they show stays on screen.
                FMSPromptForFeedbackActivity.showFeedbackFragment(activity, 1);
                activity.target.recordResponse(3);
                dialog.dismiss();
                return;
            case 1:
                FMSPromptForFeedbackActivity.showFeedbackFragment(activity, 0);
                activity.target.recordResponse(2);
                dialog.dismiss();
                return;
            case 2:
                activity.target.recordResponse(4);
                dialog.dismiss();
                activity.finish();
                return;
            case 3:
                dialog.dismiss();
                activity.finish();
                return;
            case 4:
                String pkg = activity.getPackageName();
                try {
                    // The market: URI is built from this app's package name. If no installed app
                    // can handle it, startActivity throws ActivityNotFoundException.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkg)));
                } catch (ActivityNotFoundException e) {
                    // No store app: open the store page in the browser instead.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details").buildUpon().appendQueryParameter("id", pkg).build();
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    // ORing with -16777216 (0xFF000000) sets the alpha byte to full, so the
                    // toolbar color is opaque.
                    builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(activity.getResources().getColor(R.color.tp_colorPrimary) | -16777216).build());
                    CustomTabsIntent intentHolder = builder.build();
                    intentHolder.intent.setData(uri);
                    // Starts the custom tab's intent directly, passing the builder's start
                    // animation bundle as the activity options.
                    activity.startActivity(intentHolder.intent, intentHolder.startAnimationBundle);
                }
                // Runs after either launch path, so the prompt closes whether or not a store app
                // was found.
                dialog.dismiss();
                activity.finish();
                return;
            default:
                dialog.dismiss();
                activity.finish();
                return;
        }
    }
}
