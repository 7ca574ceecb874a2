package com.zalnolin.touchpoint.activity;

import static host.Screen.find;
import static host.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.fragments.CategoryFragment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import account.AccountManager;
import app.dispatch2.LibraryManager;
import app.ui.DebouncedClickListener;
import auth.UserSession;
import session.AppSession;
import host.Screen;
import webservice.StandInServer;

/** The start settings from the launcher: kill switch at start, the loading screen without the service, the knowledge-library home, pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class StartSettingsTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** A click's reset left pending by an earlier test in this sandbox would block every tap here. */
    @Before
    public void allowClicks() {
        DebouncedClickListener.clickAllowed = true;
    }

    @After
    public void reset() {
        AccountManager.getInstance().session = new UserSession(10);
        AppSession.getInstance().homeEnabled = false;
        AppSession.getInstance().homeAvailable = 0;
    }

    private static void settle(int tenths) throws Exception {
        for (int i = 0; i < tenths; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    /** Launches signed in as a stored user and accepts the terms pages until the library shows the text. */
    private static TPMainActivity startSignedIn(String shown) throws Exception {
        Screen.signInStoredUser();
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Done once the text has shown for 3 s.
        for (int i = 0, shownFor = 0; i < 90 && shownFor < 6; i++) {
            settle(5);
            if (find(activity.getWindow().getDecorView(), "Terms of Service") != null) {
                tap(activity.getWindow().getDecorView(), "OK");
            }
            shownFor = find(activity.getWindow().getDecorView(), shown) != null ? shownFor + 1 : 0;
        }
        return activity;
    }

    @Test
    public void killSwitchAtStartTellsAnOldVersionToUpdate() throws Exception {
        AppSession.getInstance().homeAvailable = 1;
        Application.getInstance().versionName = "0.8";
        Robolectric.buildActivity(TPMainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle(30);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Update required"));
    }

    @Test
    public void withTheServiceDownTheLoadingScreenGoesOnToTheCachedLibrary() throws Exception {
        AppSession.getInstance().homeAvailable = 1;
        // The second start's loading screen downloads the library's files: the next goes on the terms check alone.
        startSignedIn("Store hours");
        startSignedIn("Store hours");
        server.server.stop();
        // A new run of the app: the library comes from its cache folder.
        LibraryManager.instance = null;
        TPMainActivity activity = startSignedIn("Store hours");
        View cell = (View) find(activity.getWindow().getDecorView(), "Store hours").getParent();
        assertNotNull(((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable());
    }

    @Test
    public void knowledgeLibraryHomeOpensACategoryOfButtons() throws Exception {
        AppSession.getInstance().homeEnabled = true;
        TPMainActivity activity = startSignedIn("Training");
        tap(activity.getWindow().getDecorView(), "Training");
        settle(20);
        assertEquals(CategoryFragment.class, activity.splitController.primaryController.getTopFragment().getClass());
        assertNotNull(find(activity.getWindow().getDecorView(), "Lesson 2: the daily tone"));
    }

    @Test
    public void pullOnTheLibraryFetchesAChangedIndex() throws Exception {
        // The stand-in serves a copy of its data, whose index changes while the library shows.
        Path index = server.serveCopy().resolve("library/index.json");
        TPMainActivity activity = startSignedIn("Training");
        Files.writeString(index, Files.readString(index).replace("\"title\": \"Training\"", "\"title\": \"Training 2027\""));
        assertNull(find(activity.getWindow().getDecorView(), "Training 2027"));

        // Robolectric does not run the spinner's animation, after which a pull calls the screen's listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.library_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle(30);
        assertNotNull(find(activity.getWindow().getDecorView(), "Training 2027"));
    }
}
