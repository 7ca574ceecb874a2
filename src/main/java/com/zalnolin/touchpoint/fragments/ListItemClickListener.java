/*
 * Routes a list row click to one of three fragment behaviours picked by kind: opening a bookmark,
 * toggling a row's dropdown, or selecting a store in the locations list. The fragment target must
 * match the kind, since each branch casts it.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.fragments.locations.TPDetailsStoreLocatorListFragment;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsListFragment;
import com.zalnolin.touchpoint.model.Bookmark;

import dispatch.TaskRunner;
import app.locations.StoreLocationsFragment;
import scrolling.ScrollRunnable;
import contacts.LocationSummary;

// Handles item clicks for several list fragments, chosen by kind
public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;
    public final androidx.fragment.app.Fragment target;

    public ListItemClickListener(int id, androidx.fragment.app.Fragment fragment) {
        kind = id;
        target = fragment;
    }

    @Override
    public void onItemClick(AdapterView arg0, View v, int position, long arg3) {

        Bookmark issue;

        switch (kind) {
            case 0:
                ItemListFragment f = (ItemListFragment) target;
                // The clicked bookmark is read from the list adapter at the row position and
                // passed, with the fragment, in a TaskRunner of kind 22 to dismissPresenting.
                issue = (Bookmark) f.listView.getAdapter().getItem(position);
                f.dismissPresenting(true, new TaskRunner(22, f, issue));
                return;

            case 1:
                TPDetailsStoreLocatorListFragment fragment = (TPDetailsStoreLocatorListFragment) target;
                fragment.adapter.getClass();
                // Only rows 1, 2 and 3 toggle; clicks on any other row are ignored.
                if (!(position == 1 || position == 2 || position == 3)){
                    return;
                }
                LinearLayout layout = (LinearLayout) v;
                ImageView imageView = (ImageView) layout.findViewById(R.id.ivDropIndicator);
                LinearLayout dropdownLayout = (LinearLayout) layout.findViewById(R.id.store_locator_dropdown_layout);
                // The arrow image follows the dropdown: up when shown, down when hidden.
                if (dropdownLayout.getVisibility() == View.GONE) {
                    dropdownLayout.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.arrow_up_gray);
                } else {
                    dropdownLayout.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.arrow_down_gray);
                }
                return;

            default:
                TPLocationsListFragment listFragment = (TPLocationsListFragment) target;
                StoreLocationsFragment detailsFragment = listFragment.locationsAdapter;
                // Nothing happens when locationsAdapter is null.
                if (detailsFragment != null) {
                    if (position != -1) { // remember the selected store
                        // The position indexes the shared LocationSummary.summaries list directly,
                        // so that list must be in the same order as the rows.
                        detailsFragment.selectedStoreId = ((LocationSummary) LocationSummary.summaries.get(position)).identifier;
                    } else {
                        detailsFragment.selectedStoreId = "";
                    }
                    TPLocationsListFragment f2 = detailsFragment.listFragment;
                    // The scroll is posted to the list view's message queue and runs after this
                    // handler returns, while the store detail opens right away.
                    f2.listView.post(new ScrollRunnable(f2, position, 4));
                    detailsFragment.openStoreDetail(((LocationSummary) LocationSummary.summaries.get(position)).identifier);
                }
        }
    }
}
