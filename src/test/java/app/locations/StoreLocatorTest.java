/*
 * Drives the app from its launcher activity as a signed-in user at a fixed GPS fix, talking to the
 * StandInServer rule. It accepts the terms, opens the store list and checks that the stores are
 * sorted by distance. It then opens the nearest store's details, expands and collapses a section,
 * and taps contacts that start dial and email intents. Finally it sets that store as the preferred
 * location, checks that the server recorded it, and checks that backing out stops location
 * updates.
 */
package app.locations;

import static host.Screen.find;
import static host.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.locations.TPDetailsStoreLocatorListFragment;

import account.AccountManager;
import app.notification.NotificationPayload;
import auth.UserSession;
import contacts.LocationInfo;
import contacts.LocationSummary;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import host.Screen;
import webservice.StandInServer;

/** From the launcher, signed in, near Sioux Falls: the stores of the stand-in's location data. */
@RunWith(RobolectricTestRunner.class)
public class StoreLocatorTest {

    /**
     * A rule serves the web service for each test; its state is read at the end to check the
     * preferred location.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    /** Signs out and forgets the served library, which would outlive the test in this sandbox. */
    @After
    public void signOut() {
        // A new session drops the signed-in user so later tests start signed out.
        AccountManager.getInstance().session = new UserSession(10);
        ((HashMap<?, ?>) NotificationPayload.getSharedInstance().payload).clear();
    }

    /**
     * Each round advances the main looper by 100 ms of simulated time and sleeps 20 ms of real
     * time, so background threads and the server can answer: about 2 s simulated and 0.4 s real
     * per call.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Lets the app and the stand-in work until done, for at most about 20 s. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // One more settle after the condition holds lets the work it set off finish.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle();
        }
        settle();
    }

    /** Scrolls the store's details to a section and taps its row; returns the section box. */
    private static View tapSection(ListView details, int position) throws InterruptedException {
        // The row exists only once the list has scrolled to it and laid it out.
        details.setSelection(position);
        settle();
        // Children are indexed from the first visible row, not from the adapter position.
        View row = details.getChildAt(position - details.getFirstVisiblePosition());
        details.performItemClick(row, position, position);
        return row.findViewById(R.id.store_locator_dropdown_layout);
    }

    private static Intent chosen(ShadowActivity activity) {
        // The app starts a chooser-style intent, and the action it offers is wrapped in
        // EXTRA_INTENT; getNextStartedActivity also removes it, so each call sees the next start.
        return activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void storesNearTheDeviceOpenWithTheirSectionsContactsAndPreferredLocation() throws Exception {
        // Both location permissions are granted up front so the app never asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.6);
        here.setLongitude(-96.7);
        // The last known fix must be in place before the activity starts, because the store list
        // measures distances from it.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Screen.signInStoredUser();

        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The terms of service dialog comes first and blocks the rest of the screen.
        until(() -> find(screen, "OK") != null);
        tap(screen, "OK"); // the terms of service
        // The location data must be loaded from the server before the Stores screen can list
        // anything.
        until(() -> find(screen, "Stores") != null && LocationInfo.findLocation("store-fargo") != null);
        LocationSummary.summaries.clear(); // left by earlier tests in this sandbox
        tap(screen, "Stores");
        // A distance on the first entry shows that the list was refilled and sorted against the
        // device's fix.
        until(() -> !LocationSummary.summaries.isEmpty() && ((LocationSummary) LocationSummary.summaries.get(0)).distance != null);

        ListView stores = activity.findViewById(R.id.listView);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < stores.getAdapter().getCount(); i++) {
            order.append(((LocationSummary) stores.getAdapter().getItem(i)).name).append(';');
        }
        // Nearest first from 43.6, -96.7.
        assertEquals("Sioux Falls;Fargo;Rapid City;", order.toString());
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        settle();
        ArrayList<View> named = new ArrayList<>();
        screen.findViewsWithText(named, "Sioux Falls", View.FIND_VIEWS_WITH_TEXT);
        // Only the navigation bar's title view, visible on screen, counts; other views carry the
        // same text.
        assertTrue(named.stream().anyMatch(view -> view.getId() == R.id.titleTextView && view.isShown())); // the bar's title

        // The details list is reached through a static field of its fragment.
        ListView details = TPDetailsStoreLocatorListFragment.listView;
        assertTrue(find(details, "200 Phillips Avenue\nSioux Falls") != null);
        View hours = tapSection(details, 1);
        assertEquals(View.VISIBLE, hours.getVisibility());
        assertTrue(find(hours, "11:00-15:00") != null);
        // Tapping the same row again collapses the section.
        details.performItemClick((View) hours.getParent(), 1, 1);
        assertEquals(View.GONE, hours.getVisibility());

        View contacts = tapSection(details, 2);
        ShadowActivity shown = shadowOf(activity);
        tap(contacts, "605-555-0201");
        Intent dial = chosen(shown);
        assertEquals(Intent.ACTION_DIAL + " tel:605-555-0201", dial.getAction() + " " + dial.getData());
        tap(contacts, "siouxfalls@services.example");
        Intent mail = chosen(shown);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("siouxfalls@services.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The preferred-location row sits at the top of the details list.
        details.setSelection(0);
        settle();
        tap(details, "Set as Preferred Location");
        // The request goes to the server in the background, so the test waits until the server
        // state shows it.
        until(() -> server.server.state().preferredLocation("u-1001") != null);
        assertEquals("store-sioux-falls", server.server.state().preferredLocation("u-1001"));

        // No fix came in while the screens were open: leaving them stops the updates.
        activity.onBackPressed();
        // One back press leaves the details and the second leaves the store list.
        activity.onBackPressed();
        settle();
        // No listener should stay registered with the location manager once both screens are
        // closed.
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
    }
}
