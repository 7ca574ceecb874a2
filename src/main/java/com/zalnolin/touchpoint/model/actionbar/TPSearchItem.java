/*
 * Search action-bar item: a click logs telemetry and asks the main activity to open search with a
 * null argument. Any other context, or a null view, opens nothing.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.zalnolin.touchpoint.activity.TPMainActivity;

@Keep
public class TPSearchItem extends ActionItem implements View.OnClickListener {
    @Override
    public String itemType() {
        return "search";
    }

    @Override
    public void onClick(View v) {
        // telemetry
        logTelemetry();
        Context context = v == null ? null : v.getContext();
        if (context instanceof TPMainActivity) {
            ((TPMainActivity) context).openSearch(null);
        }
    }

}
