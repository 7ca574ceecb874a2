/*
 * Inflates the locations list layout and publishes its ListView through a static field, so other
 * code can reach the current list. Row clicks go to the shared click listener with tag 1, and the
 * list allows one checked row. On view teardown, the static reference is cleared only if it still
 * points at this fragment's own list.
 */
package com.zalnolin.touchpoint.fragments.locations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.fragments.ListItemClickListener;

import store.locator.StoreDetailsAdapter;

public class TPDetailsStoreLocatorListFragment extends Fragment {

    /**
     * Static, so every instance shares it, and the instance whose view was created last owns it.
     */
    public static ListView listView;
    public StoreDetailsAdapter adapter;
    public View rootView;

    @Override public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_locations_list, container, false);
        TPDetailsStoreLocatorListFragment.listView = rootView.findViewById(R.id.listView);

        listView.setOnItemClickListener(new ListItemClickListener(1, this));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return rootView;
    }

    @Override public void onDestroyView () {
        // The identity check stops one instance's teardown from nulling a list that another
        // instance installed later.
        if (rootView != null && listView == rootView.findViewById(R.id.listView)) {
            TPDetailsStoreLocatorListFragment.listView = null;
        }
        super.onDestroyView();
    }
}
