/*
 * Checks what the main activity shows at launch and how it routes search links. Each test builds
 * the activity with Robolectric and drains the main looper once. It then inspects either the root
 * fragment or the top of the primary controller's fragment stack.
 */
package com.zalnolin.touchpoint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import app.ui.FMSFragment;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.zalnolin.touchpoint.fragments.SearchFragment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import account.AccountManager;
import auth.UserSession;
import host.Screen;

@RunWith(RobolectricTestRunner.class)
public class TPMainActivityTest {

    /**
     * The intent a home-screen launch sends: ACTION_MAIN with the launcher category.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** The session outlives the test in this sandbox: later tests start signed out. */
    @After
    public void signOut() {
        AccountManager.getInstance().session = new UserSession(10);
    }

    @Test
    public void signedOutLaunchShowsSignIn() {
        // The test signs out explicitly rather than relying on an earlier test's cleanup.
        AccountManager.getInstance().session = new UserSession(10);
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class, launcher()).setup().get();
        ShadowLooper.idleMainLooper();

        // With no signed-in session, the root fragment is the sign-in screen.
        assertTrue(activity.rootFragment instanceof AccountSignInFragment);
    }

    @Test
    public void searchLinkAtStartStaysAboveTheLibrary() {
        Screen.signInStoredUser();
        // A search link is the host, then the app id from resources, then "/search" with the term
        // as a query parameter.
        Uri link = Uri.parse("https://m.contenthub.example/"
                + RuntimeEnvironment.getApplication().getString(R.string.fms_appid) + "/search?term=safety");
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        ShadowLooper.idleMainLooper();

        // The stack is a raw ArrayList whose last element is the screen in front.
        ArrayList stack = activity.splitController.primaryController.fragmentStack;
        // Only the top entry is checked: a search link given at launch puts the search screen
        // there.
        assertTrue(stack.get(stack.size() - 1) instanceof SearchFragment);
    }

    @Test
    public void searchLinkPushesSearchScreen() {
        Screen.signInStoredUser();
        ActivityController<TPMainActivity> controller = Robolectric.buildActivity(TPMainActivity.class, launcher()).setup();
        ShadowLooper.idleMainLooper();
        TPMainActivity activity = controller.get();

        String appId = activity.getString(R.string.fms_appid);
        // Delivered with newIntent, the link reaches an activity already showing the library.
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://m.contenthub.example/" + appId + "/search?term=safety")));
        ShadowLooper.idleMainLooper();

        ArrayList stack = activity.splitController.primaryController.fragmentStack;
        FMSFragment top = (FMSFragment) stack.get(stack.size() - 1);
        assertTrue(top instanceof SearchFragment);
        // The query parameter's value reaches the search fragment's arguments under "term".
        assertEquals("safety", top.getArguments().getString("term"));
    }
}
