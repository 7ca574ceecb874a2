package scrolling;

import android.widget.BaseAdapter;

import com.zalnolin.touchpoint.fragments.locations.TPLocationsListFragment;

/**
 * Posted to the store list to refresh it and centre the selected row (kind 4, the one kind its
 * caller posts).
 */
public final class ScrollRunnable implements Runnable {
    public final TPLocationsListFragment fragment;
    public final int position;
    public final int kind;

    public ScrollRunnable(TPLocationsListFragment fragment, int position, int kind) {
        this.fragment = fragment;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
        // The row's top goes to half the list height.
        fragment.listView.setSelectionFromTop(position, fragment.listView.getHeight() / 2);
    }
}
