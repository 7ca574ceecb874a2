/*
 * Shows the store list and map for one library and searches for stores near the user. On view
 * creation it wires the child map and list fragments to itself and reads the location and library
 * from its arguments. It also rebuilds the shared LocationSummary list from the library's
 * locations. When readiness, permission and the location feature allow, it starts a nearby search.
 * Positions come from the last known fix or from updates sent to locationListener. Each search
 * runs on a CancellableThread that a newer search or teardown flags as cancelled. Choosing an item
 * updates both views and pushes a detail screen for that store.
 */
package app.locations;


import com.tornetec.tp.dakotashy.R;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.activity.TaskRunnable;
import app.common.CancellableThread;
import app.common.FileLogger;
import app.dispatch.DispatchTask;
import app.notification.NotificationPayload;
import app.util.AppWarmup;
import app.util.StreamUtils;
import app.work.ListUpdateRunnable;
import app.ui2.SearchRequest;
import contacts.LocationInfo;
import contacts.LocationSummary;
import store.locator.SelectionListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.fmslib.notifications.NotificationsAdapter;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsListFragment;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;
import com.zalnolin.touchpoint.model.TPAppData;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreLocationsFragment extends StoreLocatorBaseFragment implements SelectionListener {
   /**
    * The same instance is registered with the providers and later passed to removeUpdates, so
    * teardown can only unregister it because the field is final.
    */
   public final StoreLocationListener locationListener = new StoreLocationListener(this, 1);
   /**
    * Created in onViewCreated; X dismisses it without a null check, so X expects the view to have
    * been created.
    */
   public ProgressDialog progressDialog = null;
   public TPLocationsMapFragment mapFragment;
   public TPLocationsListFragment listFragment;
   public boolean needRedirectToHomepage = false;
   /**
    * Identifier of the store last opened, used after a configuration change to update the matching
    * list row again.
    */
   public String selectedStoreId;
   /**
    * Read from the arguments and forwarded unchanged to the detail screen when present.
    */
   public String locationsMode;
   /**
    * Only the latest search is kept; an older one is flagged cancelled, not interrupted.
    */
   public CancellableThread locationThread;

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      FragmentActivity activity = this.getActivity();
      // Acts only on result code -1 (Activity.RESULT_OK) for request 20, and only while attached
      // to an activity.
      if (resultCode == -1 && requestCode == 20 && activity != null) {
         // An empty allowed-providers setting means location is still off after returning from the
         // settings screen.
         if (Settings.Secure.getString(activity.getContentResolver(), "location_providers_allowed").length() == 0) {
            try {
               // Blocks the calling thread for two seconds before the alert appears.
               Thread.sleep(2000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            AlertDialog disableLocationAlert = new AlertDialog(activity, this.getString(R.string.location_disabled_title), this.getString(R.string.location_disabled_message), AlertControllerStyle.FMSAlertControllerStyleAlert);
            disableLocationAlert.addAction(new AlertAction(android.R.string.ok, AlertActionStyle.FMSAlertActionStyleCancel, null));
            disableLocationAlert.show();
         } else {
            LocationManager locationManager = (LocationManager)activity.getSystemService("location");
            if (locationManager != null) {
               List<String> providers = locationManager.getProviders(true);

               // Registers for updates from every enabled provider, last to first, with zero
               // minimum time and distance.
               for(int i = providers.size() - 1; i >= 0; --i) {
                  locationManager.requestLocationUpdates(providers.get(i), 0L, 0.0F, this.locationListener);
               }
            }
         }
      }

   }

   /**
    * Walks the enabled providers from last to first, registering locationListener on each and
    * stopping at the first one with a cached fix. With providers [gps, network], a fix from
    * network means gps is never registered. The fix found replaces the shared currentLocation.
    */
   public final void requestLastKnownLocation() {
      TPMainActivity mainActivity = (TPMainActivity)this.getActivity();
      if (mainActivity != null) {
         LocationManager locationManager = (LocationManager)mainActivity.getSystemService("location");
         if (locationManager != null) {
            Location location = null;
            List<String> providers = locationManager.getProviders(true);

            for(int i = providers.size() - 1; i >= 0; --i) {
               location = locationManager.getLastKnownLocation(providers.get(i));
               locationManager.requestLocationUpdates(providers.get(i), 0L, 0.0F, this.locationListener);
               if (location != null) {
                  break;
               }
            }

            // When no provider has a cached fix, currentLocation keeps its previous value.
            if (location != null) {
               currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
               FileLogger.verbose(location.getLatitude() + " " + location.getLongitude());
            }
         }
      }

   }

   /**
    * Builds the arguments for a store detail screen and pushes it onto the nearest fragment host.
    */
   public final void openStoreDetail(String identifier) {
      StoreLocatorFragment storeLocatorFragment = new StoreLocatorFragment();
      Bundle bundle = new Bundle();
      bundle.putString("storeId", identifier);
      if (this.locationsMode != null) {
         bundle.putString("locationsMode", this.locationsMode);
      }

      // Prefers the live position and falls back to the reference location; with neither, lat and
      // lng are left out of the bundle.
      LatLng location = currentLocation != null ? currentLocation : referenceLocation;
      if (location != null) {
         bundle.putDouble("lat", location.latitude);
         bundle.putDouble("lng", location.longitude);
      }

      bundle.putBoolean("need_to_redirect_to_homepage", this.needRedirectToHomepage);
      // Reads library.id without a null check, so library must already be set.
      bundle.putString("libraryIdentifier", library.id);
      storeLocatorFragment.setArguments(bundle);
      this.findFragmentHost().pushFragment(storeLocatorFragment, true);
   }

   /**
    * Needs a position: if none is known it tries the cached fixes first, and if still none exists
    * it returns without searching.
    */
   public final void loadNearbyStores() {
      if (currentLocation == null) {
         this.requestLastKnownLocation();
      }

      LatLng location = currentLocation;
      if (location != null) {
         SearchRequest req = new SearchRequest(19, new LatLng(location.latitude, location.longitude));
         Map<String, Object> reqAttributes = new LinkedHashMap();
         reqAttributes.put("searchType", "location");
         this.runOnUiThread(new DialogToggleRunnable(this, 0));
         // A previous search is only flagged cancelled and left to finish on its own; it is
         // neither interrupted nor joined.
         if (this.locationThread != null) {
            this.locationThread.cancelled = true;
         }

         // The request carries the position copied at this moment, so later location updates do
         // not change a search already running.
         this.locationThread = new CancellableThread(new TaskRunnable(16, this, req));
         this.locationThread.start();
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      return inflater.inflate(R.layout.fragment_locations, container, false);
   }

   /**
    * Cancels any pending search, dismisses the progress dialog and stops location updates before
    * delegating to the superclass.
    */
   @Override
   public final void X() {
      if (this.locationThread != null) {
         this.locationThread.cancelled = true;
      }

      // Assumes onViewCreated has already created the dialog.
      this.progressDialog.dismiss();
      // Still registered if no fix came in while the screen was open.
      if (this.getActivity() != null) {
         ((LocationManager)this.getActivity().getSystemService("location")).removeUpdates(this.locationListener);
      }
      super.X();
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Any result other than 0 (PackageManager.PERMISSION_GRANTED) counts as a denial. An empty
      // results array, as Android returns for an interrupted request, leaves granted true.
      boolean granted = true;

      for(int i = 0; i < grantResults.length; ++i) {
         int grantResult = grantResults[i];
         if (grantResult != 0) {
            granted = false;
            break;
         }
      }

      // A denial and a disabled location feature each post an AlertDialogRunnable, told apart by
      // its last argument.
      if (!granted) {
         FragmentActivity activity = this.getActivity();
         if (activity != null) {
            activity.runOnUiThread(new AlertDialogRunnable(this, activity, 0));
         }
      } else {
         boolean locationFeatureEnabled = TPLocationsMapFragment.isLocationEnabled();
         if (locationFeatureEnabled) {
            this.loadNearbyStores();
         } else {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
               activity.runOnUiThread(new AlertDialogRunnable(this, activity, 2));
            }
         }
      }

   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      DisplayMetrics dm = new DisplayMetrics();
      TPMainActivity mainActivity = (TPMainActivity)this.getActivity();
      if (mainActivity != null) {
         mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      }

      this.getTitleBarHelper().setTitle(this.getString(R.string.locations_title));
      // Each child fragment gets this fragment as its callback before any data loads. When
      // wasRemoved is set, the map is marked initialized.
      this.mapFragment = (TPLocationsMapFragment)this.getChildFragmentManager().findFragmentById(R.id.locations_map_fragment);
      if (this.mapFragment != null) {
         this.mapFragment.storeLocator = this;
         if (this.wasRemoved) {
            this.mapFragment.initialized = true;
         }
      }

      this.listFragment = (TPLocationsListFragment)this.getChildFragmentManager().findFragmentById(R.id.locations_list_fragment);
      if (this.listFragment != null) {
         this.listFragment.locationsAdapter = this;
         this.listFragment.rootView.requestFocus();
      }

      Bundle arguments = this.getArguments();
      if (arguments != null) {
         // A position in the arguments needs both lat and lng, and it overwrites the shared
         // currentLocation.
         if (arguments.containsKey("lng") && arguments.containsKey("lat")) {
            currentLocation = new LatLng(arguments.getDouble("lat"), arguments.getDouble("lng"));
         }

         this.needRedirectToHomepage = arguments.getBoolean("need_to_redirect_to_homepage", false);
         this.locationsMode = arguments.getString("locationsMode");
         String libId = arguments.getString("libraryIdentifier");
         if (libId != null) {
            // The library is looked up by id in the shared payload map; an unknown id gives null.
            library = (TPAppData)((HashMap)NotificationPayload.getSharedInstance().payload).get(libId);
         }
      }

      // rebuild the shared summary list from the library's locations
      Collection locations = library.getLocations().values();
      // The summary list is static and shared, so it is cleared first. Otherwise rows from an
      // earlier screen would remain, and indices used in onItemSelected and onConfigurationChanged
      // would point at the wrong store.
      LocationSummary.summaries.clear();
      for (LocationInfo info : (Collection<LocationInfo>)locations) {
         LocationSummary.summaries.add(new LocationSummary(info));
      }

      NotificationsAdapter adapter = new NotificationsAdapter(library, this, LocationSummary.summaries);
      this.listFragment.notifier = adapter;
      this.listFragment.listView.setAdapter(adapter);
      // The dialog is created before the search below can start.
      this.progressDialog = new ProgressDialog(this.getActivity());
      this.progressDialog.setMessage(this.getString(R.string.locations_loading));
      this.progressDialog.setCancelable(true);
      // When StreamUtils is not ready, an alert is posted and no search starts.
      if (!StreamUtils.isReady()) {
         FragmentActivity activity = this.getActivity();
         if (activity != null) {
            activity.runOnUiThread(new AlertDialogRunnable(this, activity, 1));
         }
      } else {
         // The warmup task starts on a new thread only while AppWarmup has not started.
         if (!AppWarmup.started) {
            (new Thread(new DispatchTask(7))).start();
         }

         // Without the location permission group nothing is searched here; the search then waits
         // for onRequestPermissionsResult.
         if (mainActivity.hasPermissionGroup("location")) {
            boolean locationFeatureEnabled = TPLocationsMapFragment.isLocationEnabled();
            if (locationFeatureEnabled) {
               this.loadNearbyStores();
            } else {
               FragmentActivity activity = this.getActivity();
               if (activity != null) {
                  activity.runOnUiThread(new AlertDialogRunnable(this, activity, 2));
               }
            }
         }
      }

   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // A null or empty selection does nothing. Otherwise a list update is posted for every
      // summary whose identifier matches, so a store appearing at indices 2 and 5 gets two posts.
      if (this.selectedStoreId != null && !this.selectedStoreId.isEmpty()) {
         for(int i = 0; i < LocationSummary.summaries.size(); ++i) {
            if (((LocationSummary)LocationSummary.summaries.get(i)).identifier.equals(this.selectedStoreId)) {
               this.listFragment.listView.post(new ListUpdateRunnable(this.listFragment, i, 4));
            }
         }
      }

   }

   @Override
   public final void onItemSelected(int index) {
      // The list and map are updated even for index -1. Only a real index with a non-empty list
      // records the selection and opens the store; index 3, for example, stores and opens
      // summaries[3].identifier.
      this.listFragment.listView.post(new ListUpdateRunnable(this.listFragment, index, 4));
      this.mapFragment.highlightMarker(index);
      if (index != -1 && LocationSummary.summaries.size() > 0) {
         this.selectedStoreId = ((LocationSummary)LocationSummary.summaries.get(index)).identifier;
         this.openStoreDetail(((LocationSummary)LocationSummary.summaries.get(index)).identifier);
      }

   }
}
