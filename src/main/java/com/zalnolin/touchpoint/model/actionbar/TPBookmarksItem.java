/*
 * Bookmarks action-bar item: a click logs telemetry and, when the view belongs to the main
 * activity, presents a new item list fragment from the root.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.ItemListFragment;

@Keep
public class TPBookmarksItem extends ActionItem implements View.OnClickListener {
    @Override
    public String itemType() {
        return "bookmarks";
    }

    @Override
    public void onClick(View v) {
        // telemetry
        logTelemetry();
        // A null view gives a null context, which fails the instanceof check below, so the click
        // does nothing beyond telemetry.
        Context context = v == null ? null : v.getContext();
        if (context instanceof TPMainActivity) {
            ItemListFragment fragment = new ItemListFragment();
            ((TPMainActivity) context).presentFragmentFromRoot(fragment, true);
        }
    }
}
