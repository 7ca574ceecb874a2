/*
 * Runs a store-locator screen made of a child map fragment and a child details list fragment, both
 * driven by the shared static summary list. View creation reads the arguments (optional
 * coordinates, store id, library id, redirect flag) and tries to get a device location. It then
 * fills the list adapter and map markers and sets the title to the chosen store's name. Later
 * fixes arrive through a mode-0 location listener, which can rebuild the list and markers once.
 * Row selection, configuration changes and returning to the homepage all work from storeId, which
 * onViewCreated fills from the arguments.
 */
package app.locations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui.NavigationControllerFragment;

import app.notification.NotificationPayload;

import com.zalnolin.touchpoint.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.locations.TPDetailsStoreLocatorListFragment;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;
import com.zalnolin.touchpoint.model.TPAppData;
import com.google.android.gms.maps.model.LatLng;

import contacts.LocationInfo;
import contacts.LocationSummary;

import titlebar.TitleBarHelper;

import store.locator.SelectionListener;
import store.locator.StoreDetailsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreLocatorFragment extends StoreLocatorBaseFragment implements SelectionListener {
    /**
     * Created with mode 0 so its fixes are handled for this class; the same instance is registered
     * for updates and later removed.
     */
    public final StoreLocationListener locationListener =  new StoreLocationListener(this, 0);
    public TPLocationsMapFragment mapFragment;
    public TPDetailsStoreLocatorListFragment listFragment;
    public String storeId;
    public StoreDetailsAdapter listAdapter;
    public String locationsMode;
    /**
     * Set from the need_to_redirect_to_homepage argument; returnToHomepage does nothing while it
     * is false.
     */
    public boolean needsRedirect = false;

@Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 20 with a cancelled result is handled; other results are ignored.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_CANCELED) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    String locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                    // An empty provider list means location is off; the thread then waits two
                    // seconds before showing the alert that asks for GPS access.
                    if (locationProviders.length() == 0) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        AlertDialog alertDialog = new AlertDialog(activity, getString(R.string.allow_gps_access), getString(R.string.no_gps_updates_without_permission), AlertControllerStyle.FMSAlertControllerStyleAlert);
                        alertDialog.addAction(new AlertAction(android.R.string.ok,
                                AlertActionStyle.FMSAlertActionStyleCancel, null));
                        alertDialog.show();
                    } else {
                        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                        if (locationManager != null) {
                            List<String> providers = locationManager.getProviders(true);
                            // Registers the listener on each enabled provider, last to first, with
                            // zero minimum time and distance so any fix is reported.
                            for (int i = providers.size() - 1; i >= 0; i--)
                                locationManager.requestLocationUpdates(providers.get(i), 0, 0f, locationListener);
                            }
                        }
                    }
                }
            }
        }
@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_store_locations, container, false);
    }
@Override
    public final void onDestroy() {
        super.onDestroy();
        if (mapFragment != null) {
            mapFragment.selectedId = null;
        }
        // Still registered if no fix came in while the screen was open.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }

    /**
     * Does nothing unless the redirect flag is set and an activity is attached. The map is then
     * marked initialized. If a library fragment exists, the primary stack is popped until that
     * fragment is on top, but only when it is in the stack, since the loop stops only on meeting
     * it. The library fragment is then marked loaded.
     */
    public final void returnToHomepage() {
        TPMainActivity activity = (TPMainActivity)getActivity();
        if (needsRedirect && activity != null) {
            if (mapFragment != null) {
                mapFragment.initialized = true;
            }
            LibraryFragment2 libraryFragment = activity.findLibraryFragment();
            if (libraryFragment != null) {

                NavigationControllerFragment nav = activity.splitController.primaryController;
                if (nav.fragmentStack.contains(libraryFragment)) {
                    while (nav.getTopFragment() != libraryFragment) {
                        nav.popFragment(true);
                    }
                }

                libraryFragment.libraryLoaded = true;
            }
        }
    }

@Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        TPMainActivity activity = (TPMainActivity)getActivity();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        mapFragment = (TPLocationsMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            if (wasRemoved) {
                mapFragment.initialized = true;
            }
            mapFragment.storeLocator = this;
        }

        listFragment = (TPDetailsStoreLocatorListFragment)getChildFragmentManager().findFragmentById(R.id.list_fragment);
        if (listFragment != null) {
            listFragment.rootView.requestFocus();
        }

        Bundle args = getArguments();
        if (args != null) {
            // Coordinates are used only when both lat and lng are present, and they then skip the
            // device location lookup below.
            if (args.containsKey("lng") && args.containsKey("lat")) {
                currentLocation = new LatLng(args.getDouble("lat"), args.getDouble("lng"));
            }

            needsRedirect = args.getBoolean("need_to_redirect_to_homepage", false);
            locationsMode = args.getString("locationsMode");

            // Defaults to an empty string, which gives an empty title and no selected summary.
            storeId = args.getString("storeId", "");
            String libraryId = args.getString("libraryIdentifier");
            // The payload is read as a HashMap from library id to library; an unknown id leaves
            // library null.
            if (libraryId != null) {
                // libraries are kept by identifier in the shared instance
                library = (TPAppData) ((HashMap) NotificationPayload.getSharedInstance().payload).get(libraryId);
            }
        }

        // Tried only when no coordinates came in the arguments.
        if (currentLocation == null) {
            activity = (TPMainActivity)getActivity();
            if (activity != null) {
                LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

                if (locationManager != null) {
                    Location lastLocation = null;
                    List<String> providers = locationManager.getProviders(true);
                    // Providers are walked last to first; each one is registered for updates, and
                    // the walk stops at the first with a last known fix. With providers [gps,
                    // network, passive] and a fix only from network, passive and network are
                    // registered and gps is not.
                    for (int i = providers.size() - 1; i >= 0; i--) {
                        lastLocation = locationManager.getLastKnownLocation(providers.get(i));
                        locationManager.requestLocationUpdates(providers.get(i), 0, 0f, locationListener);
                        if (lastLocation != null) {
                            break;
                        }
                    }

                    // With no cached fix, currentLocation stays null and the listener fills it
                    // when the first update arrives.
                    if (lastLocation != null) {
                        currentLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    }
                }
            }
        }

        ArrayList<LocationSummary> summaries = LocationSummary.summaries;
        // When summaries are already loaded, the matching one, or null if none matches, becomes
        // the adapter's selected store.
        if (summaries.size() > 0) {
            TPAppData library = this.library;
            String storeId = this.storeId;
            LocationSummary resultSummary = null;
            int size = summaries.size();
            for (int i = 0; i < size; i++) {
                LocationSummary summary = summaries.get(i);
                if (summary.identifier.equals(storeId)) {
                    resultSummary = summary;
                    break;
                }
            }
            listAdapter = new StoreDetailsAdapter(library, this, resultSummary);
            listFragment.adapter = listAdapter;

            TPDetailsStoreLocatorListFragment.listView.setAdapter(listAdapter);
            mapFragment.updateMarkers(this.storeId, summaries);
        } else if (LocationInfo.findLocation(storeId) != null) {
            LocationInfo info = LocationInfo.findLocation(storeId);
            LocationSummary summary = new LocationSummary(info);
            summaries.add(summary);
            TPAppData library = this.library;
            listAdapter = new StoreDetailsAdapter(library, this, summary);
            listFragment.adapter = listAdapter;
            TPDetailsStoreLocatorListFragment.listView.setAdapter(listAdapter);
            mapFragment.updateMarkers(storeId, summaries);
        }

        NavigationControllerFragment host = findFragmentHost();
        // Last, once the store's summary is in the list, so the title is its name. The title is
        // set only when a navigation host is found.
        if (host != null) {
            host.schedulePushUpdate(true, false);
            updateTitleForStore();
        }
    }

    /**
     * Sets the title bar to the name of the first summary whose identifier equals storeId, or to
     * an empty string when storeId is null or empty. If no summary matches, the title is left as
     * it was.
     */
    public final void updateTitleForStore() {
        TitleBarHelper pendingAction = getTitleBarHelper();
        if (TextUtils.isEmpty(storeId)) {
            pendingAction.setTitle("");
        } else {
            List<LocationSummary> summaries = LocationSummary.summaries;
            String storeId = this.storeId;
            int size = summaries.size();
            for (int i = 0; i < size; i++) {
                LocationSummary summary = summaries.get(i);
                if (summary.identifier.equals(storeId)) {

                    pendingAction.setTitle(summary.name);
                    break;
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Expects storeId to be set, as onViewCreated does from the arguments; an empty one skips
        // scrolling.
        if (!storeId.isEmpty()) {
            for (int i = 0; i < LocationSummary.summaries.size(); i++) {
                if (((LocationSummary) LocationSummary.summaries.get(i)).identifier.equals(storeId)) {
                    // Posted to the list view's queue rather than run now, so the height is read
                    // later. Every matching index posts one scroll, since there is no break.
                    TPDetailsStoreLocatorListFragment.listView.post(new ScrollToPositionRunnable(i));
                }
            }
        }
    }

    @Override
    public final void onItemSelected(int index) {
        // -1 means no row; it is ignored and the current store stays selected.
        if (index != -1) {
            List<LocationSummary> summaries = LocationSummary.summaries;
            // The same index picks the summary from the shared list and goes to the map's
            // highlightMarker.
            LocationSummary summary = summaries.get(index);
            storeId = summary.identifier;
            updateTitleForStore();
            mapFragment.highlightMarker(index);
            // The adapter's selected summary is swapped and the list redrawn to show it.
            listAdapter.details = summary;
            listAdapter.notifyDataSetChanged();
        }
    }
}
