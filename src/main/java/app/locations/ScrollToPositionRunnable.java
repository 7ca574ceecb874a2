/*
 * Refreshes the shared store list and scrolls so the given row sits in the middle of the list.
 */
package app.locations;

import android.widget.BaseAdapter;

import com.zalnolin.touchpoint.fragments.locations.TPDetailsStoreLocatorListFragment;

public final class ScrollToPositionRunnable implements Runnable {
    public final int position;

    public ScrollToPositionRunnable(int position) {
        this.position = position;
    }

    @Override
    public final void run() {
        ((BaseAdapter) TPDetailsStoreLocatorListFragment.listView.getAdapter()).notifyDataSetChanged();
        int height = TPDetailsStoreLocatorListFragment.listView.getHeight();
        // Places the row's top edge half the list height from the top. For example, a
        // 900-pixel-tall list puts row 5's top at 450 pixels.
        TPDetailsStoreLocatorListFragment.listView.setSelectionFromTop(position, height / 2);
    }
}
