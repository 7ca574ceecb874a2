/*
 * Shows a single-choice locations list whose row clicks go to the shared click listener with tag
 * 2. Unlike the details list, it keeps the ListView per instance. Each time the fragment resumes,
 * it asks the notifier to refresh its data.
 */
package com.zalnolin.touchpoint.fragments.locations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.notifications.NotificationsAdapter;
import com.zalnolin.touchpoint.fragments.ListItemClickListener;

import app.locations.StoreLocationsFragment;

public class TPLocationsListFragment extends Fragment {

    public ListView listView;
    public StoreLocationsFragment locationsAdapter;
    public NotificationsAdapter notifier;
    public View rootView;

    @Override public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_locations_list, container, false);
        listView = rootView.findViewById(R.id.listView);

        listView.setOnItemClickListener(new ListItemClickListener(2, this));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return rootView;
    }

    @Override public final void onResume () {

        super.onResume();

        // notifier is never assigned in this class, so until other code sets it this step does
        // nothing; once it is set, the list's data is refreshed on every resume.
        if (notifier != null) notifier.notifyDataSetChanged();
    }
}
