/*
 * Checks that content needing a purchase stays locked while the billing service cannot connect.
 * Both tests sign in a stored user and start the main activity from the launcher, then follow a
 * web link to locked content. In the first the link reaches the running activity as a new intent;
 * in the second it is the intent that starts a fresh activity. Each expects a pending product id,
 * an error log about the disconnected billing service, and no purchase.
 */
package com.zalnolin.touchpoint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.model.TPCategory;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import account.AccountManager;
import app.ui.BaseActivity;
import auth.UserSession;
import billing.PurchaseManager;
import documents.Document;
import host.Screen;
import webservice.StandInServer;

/**
 * Content that needs a purchase (the stand-in's cat-extras and doc-guide) against the unpaid
 * billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseLinkTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server from this
     * rule.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    @After
    public void signOut() {
        // The account manager is shared across tests, so a new session is put in place to leave
        // the next test signed out.
        AccountManager.getInstance().session = new UserSession(10);
    }

    /**
     * Runs 30 rounds, each advancing the main looper by 100 ms and then sleeping 100 ms of real
     * time so background work can post its results back; about 3 s of both clocks in total.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    @Test
    public void loadingBuysNothingAndALinkToLockedContentEndsInTheStoresRefusal() throws Exception {
        Screen.signInStoredUser();
        ActivityController<TPMainActivity> controller = Robolectric.buildActivity(TPMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle();
        Document guide = Document.documentWithIdentifier("doc-guide");
        // Before any link, both the document and its category are locked and nothing has been sent
        // to billing, so loading alone buys nothing.
        assertFalse(guide.isAvailable());
        assertFalse(TPCategory.categoryWithIdentifier("cat-extras").isAvailable());
        assertTrue(PurchaseManager.getInstance().pendingIds.isEmpty());

        // The log is cleared so the error check below sees only entries made while handling the
        // link.
        ShadowLog.clear();
        String appId = controller.get().getString(R.string.fms_appid);
        // newIntent hands the link to the already running activity; the path is the app id from
        // resources, then "document", then the document identifier.
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://m.contenthub.example/" + appId + "/document/doc-guide")));
        settle();

        // Following the link to doc-guide leaves the product "sales-guide" pending.
        assertTrue(PurchaseManager.getInstance().pendingIds.contains("sales-guide"));
        // The message is matched exactly, with no space after "failed", as the log holds it.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.equals("Billing failedService connection is disconnected.")));
        // The refusal leaves the document locked and the purchased set empty.
        assertFalse(guide.isAvailable());
        assertEquals(0, PurchaseManager.getInstance().purchasedIds.size());
    }

    @Test
    public void aLinkThatStartsTheAppEndsInTheStoresRefusal() throws Exception {
        Screen.signInStoredUser();
        // An earlier run cached the library and was closed; no activity of an earlier test is in front.
        BaseActivity.currentActivity = null;
        ActivityController<TPMainActivity> earlier = Robolectric.buildActivity(TPMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle();
        // The first activity goes through pause, stop and destroy in that order before the link
        // arrives.
        earlier.pause().stop().destroy();

        ShadowLog.clear();
        // The destroyed activity can still resolve the app id string from its resources.
        String appId = earlier.get().getString(R.string.fms_appid);
        // Here the link is the launch intent itself, so it is handled while the new activity
        // starts up rather than through newIntent.
        Robolectric.buildActivity(TPMainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://m.contenthub.example/" + appId + "/category/cat-extras"))).setup();
        settle();

        // The category link leaves the product "extras" pending, and the category stays locked
        // below.
        assertTrue(PurchaseManager.getInstance().pendingIds.contains("extras"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.equals("Billing failedService connection is disconnected.")));
        assertFalse(TPCategory.categoryWithIdentifier("cat-extras").isAvailable());
        assertEquals(0, PurchaseManager.getInstance().purchasedIds.size());
    }
}
