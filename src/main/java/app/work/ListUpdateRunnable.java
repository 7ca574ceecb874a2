package app.work;

import android.widget.BaseAdapter;

import com.zalnolin.touchpoint.fragments.locations.TPLocationsListFragment;

/**
 * Posted to the locations list to refresh it and centre the row at position. The kind is kept as
 * given by the caller.
 */
public final class ListUpdateRunnable implements Runnable {
    public final TPLocationsListFragment listFragment;
    public final int position;
    public final int kind;

    public ListUpdateRunnable(TPLocationsListFragment listFragment, int position, int kind) {
        this.listFragment = listFragment;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((BaseAdapter) listFragment.listView.getAdapter()).notifyDataSetChanged();
        // The row's top goes to half the list height, as on the details list.
        listFragment.listView.setSelectionFromTop(position, listFragment.listView.getHeight() / 2);
    }
}
