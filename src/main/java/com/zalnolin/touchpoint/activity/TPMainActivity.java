/*
 * Drives the app's main screen: sign-in, the split view of library and documents, deep links,
 * permission prompts, purchases for locked content and full-screen web video. Incoming links flow
 * from onStart or onNewIntent into handleIntent, then into handleTouchpointUrl. That method
 * dispatches on the second path segment to sign-in, account deletion, search, activation codes, or
 * handleDocumentUri and handleCategoryUri. Documents end in openDocument, which picks a fragment
 * by document type and shows it in the secondary pane of splitController. Work that must wait is
 * parked in shared fields: pendingAction until sign-in completes, pendingPrivacyKeys and
 * permissionResultAction across permission prompts, and pendingPurchaseListeners until a purchase
 * completes; the three event subscriptions made in onStart are dropped in onStop.
 */
package com.zalnolin.touchpoint.activity;

import events.EventBus;
import events.RefreshScheduler;

import app.tasks.BackgroundTask;
import okhttp3.Request;

import completion.DispatchCallback;

import app.dispatch2.LibraryManager;

import common.FeedbackPromptState;
import app.common.FileLogger;
import app.common.ListenerHolder;

import app.ui.FMSFragment;
import app.ui.FMSFragmentActivity;
import app.ui.FragmentRestoredObserver;
import app.ui.NavigationControllerFragment;
import app.ui.SplitFragmentController;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.FMSFirebaseMessagingService;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.zalnolin.touchpoint.fragments.AudioDocumentFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.TaskRunnable;
import com.zalnolin.touchpoint.fragments.DocumentFragment;
import com.zalnolin.touchpoint.fragments.ImageViewerFragment;
import com.zalnolin.touchpoint.fragments.KnowledgeLibraryFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.fragments.MainActivityTask;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.fragments.PlaceholderFragment;
import com.zalnolin.touchpoint.fragments.SearchFragment;
import com.zalnolin.touchpoint.fragments.LoadingFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.fragments.DefaultFragment;
import com.zalnolin.touchpoint.fragments.VideoPlaybackFragment;
import com.zalnolin.touchpoint.fragments.WebDocumentFragment;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPDocumentCompletionTracker;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.TPFilter;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.documents.TPAudioDocument;
import com.zalnolin.touchpoint.model.documents.TPEmbeddedDocument;
import com.zalnolin.touchpoint.model.documents.TPFileDocument;
import com.zalnolin.touchpoint.model.documents.TPFormDocument;
import com.zalnolin.touchpoint.model.documents.TPHTMLDocument;
import com.zalnolin.touchpoint.model.documents.TPImageDocument;
import com.zalnolin.touchpoint.model.documents.TPPDFDocument;
import com.zalnolin.touchpoint.model.documents.TPVideoDocument;
import com.zalnolin.touchpoint.net.TPActivateCodeRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;
import com.zalnolin.touchpoint.net.TPConfirmDeleteAccountRequest;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPServiceClient;
import com.zalnolin.touchpoint.net.TPWildApricotRequest;
import com.google.android.gms.internal.measurement.g1_2;

import account.AccountManager;
import auth.UserSession;

import app.util.RequestBody;
import app.util.AppLog;
import app.util.DocumentShareHelper;
import app.util.MediaTypes;

import billing.PurchaseManager;
import app.toggle.ToggleHandler;

import app.notification.NotificationPayload;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import org.json.JSONObject;

import documents.Document;
import documents.PlainDocument;

import app.activity.ActivityHolder;
import app.activity.AuthListener;
import app.activity.FlagRunnable;
import app.activity.LoginRunnable;
import app.activity.MainActionCallback;
import app.activity.UriResultCallback;

import androidx.browser.customtabs.CustomTabsIntent;

import session.AppSession;

public class TPMainActivity extends FMSFragmentActivity implements ToggleHandler {

    public static final int initialFlag = 0;

    /**
     * Permission groups by name, resolved the same way in requestPermissionGroup and
     * hasPermissionGroup. A group counts as granted only when every permission in its array is
     * granted, so location needs both coarse and fine.
     */
    public final String[] locationPermissions = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };
    public final String[] microphonePermissions = {
            "android.permission.RECORD_AUDIO",
            "android.permission.MODIFY_AUDIO_SETTINGS"
    };
    public final String[] cameraPermissions = {
            "android.permission.CAMERA",
    };
    public final String[] notificationPermissions = {
            "android.permission.POST_NOTIFICATIONS"
    };

    /**
     * True when onCreate received no saved state; onStart then builds the first screen and handles
     * the launch link instead of only calling showStartScreen.
     */
    public boolean isFirstStart;

    /**
     * Created with no looper argument, so it posts to the thread that constructed the activity:
     * the FlagRunnable retry, the notification prompt task and the onUpdateFinished task all run
     * there.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Set on the first onStart when homeAvailable is 1 or 4; a LoadingFragment splash then becomes
     * the root instead of the sign-in check.
     */
    public boolean useHomeFragment;

    /**
     * Subscription holders created anew in every onStart and passed to unsubscribe in onStop.
     */
    public ListenerHolder billingProductQuerySubscription;
    public ListenerHolder existingPurchasesSubscription;
    public ListenerHolder indexUnauthorizedSubscription;

    /**
     * Pane host for the library (primary) and document (secondary) views. openDocument,
     * showMainFragment and openSearch use it unchecked, so it must be set before they run;
     * findLibraryFragment tolerates null.
     */
    public DefaultFragment splitController;
    /**
     * Created once by showMainFragment and reused afterwards, so its arguments reflect the intent
     * seen on that first call.
     */
    public LibraryFragment2 libraryFragment;
    /**
     * The document fragment chosen or reused by the last openDocument call, null when that call
     * showed nothing; onTouchEvent reads it.
     */
    public DocumentFragment currentFragment;
    /**
     * Privacy groups still to check for the document being opened. Null means the next
     * openDocument seeds it from the document; it survives the early returns for permission
     * requests, so a later call resumes with what is left.
     */
    public HashSet pendingPrivacyKeys = null;

    // Runs after the login process has finished.
    public Runnable pendingAction;

    // Purchase listeners registered for deep-linked content, keyed by content identifier.
    public final LinkedHashMap pendingPurchaseListeners = new LinkedHashMap<>();

    /**
     * One slot only: a second requestPermissionGroup before the answer arrives replaces the
     * earlier runnable.
     */
    public Runnable permissionResultAction = null;
    public DrawerLayout drawerLayout;

    /**
     * Both set by showCustomView and cleared by hideCustomView; a non-null fullscreenView means a
     * web view is currently shown full screen.
     */
    public View fullscreenView;
    public WebChromeClient.CustomViewCallback fullscreenCallback;

    // Used to ignore duplicate intents.
    public Uri lastIntentUri = null;
    public String lastIntentAction = null;
    /**
     * Starts at construction time, so the five-second duplicate window in onNewIntent also applies
     * to the first intents after creation.
     */
    public long lastIntentTime = new Date().getTime();

    /**
     * Accepts only http or https links whose host fully matches the host pattern and whose first
     * path segment is this app's ID. For example <host>/<app id>/document/42 passes, while the
     * same path under a subdomain of that host fails, because String.matches needs the whole host
     * to match.
     */
    public static boolean isTouchpointUrl(Uri aURL) {
        // Is this a touchpoint URL?
        String scheme = aURL.getScheme();
        String host = aURL.getHost();

        if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
            if (host != null) {
                if (host.matches("m(-qa)?\\.contenthub\\.example")) {
                    // Does the identifier in the URL match the one for this app?
                    List<String> path = aURL.getPathSegments();
                    // A URL with no path has zero segments and is rejected.
                    String[] segments = path.toArray(new String[0]);
                    if (segments.length != 0) {
                        if (segments[0].equals(Application.getInstance().getAppId())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    // LoginCallback
    public static void applyAuthenticationResponse(TPMainActivity activity,
                                                   TPAuthenticationRequest request,
                                                   TPAuthenticationResponse response) {
        // Copies the profile fields from the response and the sign-in method from the request into
        // the shared session, and saves it before anything reacts to the new sign-in.
        UserSession session = (UserSession) AccountManager.getInstance().session;
        session.firstName = response.firstname;
        session.lastName = response.lastname;
        session.email = response.email;
        session.identifier = response.identifier;
        session.method = request.method;
        session.save();

        // Do we have a pending action to perform after we finish the login process?
        Runnable action = activity.pendingAction;
        // The parked action runs before the field is cleared, so a pendingAction assigned while it
        // runs is dropped at once.
        if (action != null) {
            action.run();
            activity.pendingAction = null;
        }

        // The same two follow-ups as a signed-in showStartScreen: push-token registration, then
        // MainActivityTask 8 on the UI thread.
        FMSFirebaseMessagingService.fetchTokenAndRegister();

        activity.runOnUiThread(new MainActivityTask(activity, 8));
    }

    /**
     * Expects the app ID, "category" and the category ID as the first three path segments; the
     * caller checks there are at least three. Returns true only when opening is scheduled. An
     * unknown app ID, or a registered purchase listener, returns false without running
     * MainActivityTask 6. A foreign library, an unknown category, or an unavailable one with no
     * purchase dependency also returns false, and runs that action unless silent.
     */
    public final boolean handleCategoryUri(Uri anURI, boolean silent) {
        // The path looks like <app id>/category/<category id>
        final List<String> path = anURI.getPathSegments();
        // The first segment is the app ID; the three-segment precondition keeps path.get(2) below
        // in range.
        String serviceId = path.get(0);
        // This key test on the shared NotificationPayload map is what decides whether the app ID
        // is known at all.
        if (((HashMap) NotificationPayload.getSharedInstance().payload).get(serviceId) == null)
            return false;

        TPAppData library = (TPAppData) LibraryManager.sharedInstance().library;
        // Only links for the library currently loaded by LibraryManager are resolved; any other
        // known app ID falls through to the failure task.
        if (serviceId.equals(library.id)) {
            // Look up the category.
            ContentNode category = TPCategory.categoryWithIdentifier(path.get(2));
            if (category != null) {
                if (category.isUltimatelyAvailable()) {
                    FileLogger.verbose("Opening category: " + category.title());

                    // TaskRunnable 29 receives the category and is posted to the UI thread; true
                    // means the open is scheduled, not that it is already shown.
                    runOnUiThread(new TaskRunnable(29, this, category));
                    return true;
                } else {
                    // Do we have a purchase dependency?
                    TPFilter unsatisfiedPurchaseDependency = category.getUnsatisfiedPurchaseDependency();
                    // Locked content with a purchase dependency starts the purchase of the
                    // dependency's pageId and waits for the purchase event instead of reporting
                    // failure.
                    if (unsatisfiedPurchaseDependency != null)
                    {
                        // Set the global category alert.
                        PurchaseManager.getInstance().purchase(unsatisfiedPurchaseDependency.pageId, true);

                        // Register a listener on the category ID.
                        String listeningIdentifier = category.identifier();
                        // The callback keeps the URI and the silent flag; mode 1 marks a category,
                        // while handleDocumentUri passes 0 for documents.
                        ListenerHolder listener = EventBus.getDefault().subscribe(
                                "TPBillingClient.purchaseCompleted",
                                new UriResultCallback(this, listeningIdentifier, anURI, silent, 1));
                        // Keyed by the category identifier, in the same map handleDocumentUri
                        // fills with document identifiers.
                        this.pendingPurchaseListeners.put(listeningIdentifier, listener);
                        return false;
                    }
                }
            }

            // Reached for an unknown category, an unavailable one with no purchase dependency, or
            // a library ID other than the loaded one.
            if (!silent) {
                runOnUiThread(new MainActivityTask(this, 6));
            }
        }
        return false;
    }

    /**
     * Shows aDocument, or the gallery of category aCategoryID when aDocument is null, in the
     * secondary pane. The call may stop early: anonymous sessions are handed to LoginRunnable 0,
     * and each missing privacy permission is requested with LoginRunnable 1 as the answer handler,
     * both receiving these three arguments. aCategoryID may be null or empty; handleDocumentUri
     * passes "".
     */
    public final void openDocument(final Document aDocument, String aCategoryID, final Uri launchingURL)
    {
        // Do we need the user to log-in in order to open this doc?
        if (aDocument != null) {
            UserSession session = (UserSession) AccountManager.getInstance().session;
            // Only the "anonymous" sign-in method is diverted; the LoginRunnable is wrapped in
            // TaskRunnable 0 and posted to the UI thread, and nothing else happens in this call.
            if (aDocument.isAccountRequired()
                    && ((String) session.method).equals("anonymous"))
            {
                LoginRunnable showAlerts = new LoginRunnable(this, aDocument, aCategoryID, launchingURL, 0);
                this.runOnUiThread(new mainactivity.TaskRunnable(0, this, showAlerts));
                return;
            }
        }

        // Track the event.
        LinkedHashMap parameters = new LinkedHashMap<>();
        String eventName = "document was opened from icon";
        // A call with only a category ID logs a gallery open with that ID, and a document logs its
        // identifier. With both null, the document event is sent with empty parameters.
        if (aDocument == null && aCategoryID != null)
        {
            // Opening a gallery instead
            parameters.put("identifier", aCategoryID);
            eventName = "gallery was opened from icon";
        }
        else if(aDocument != null)
        {
            parameters.put("identifier", aDocument.identifier());
        }

        g1_2.o(eventName, parameters);

        // Determine if we need to request some user permissions.
        if (aDocument != null && !(aDocument instanceof TPEmbeddedDocument)) {
            if (pendingPrivacyKeys == null) {
                // Seeded only when null, so a repeated call for the same open keeps the groups
                // left over from earlier passes instead of re-reading the document.
                this.pendingPrivacyKeys = new HashSet<>(aDocument.privacy());
            }

            for (Object key : pendingPrivacyKeys) {
                String privacy = (String) key;
                // Each group that is not granted is removed before it is requested, and the method
                // returns at once, so the set is never changed while iteration continues. Example:
                // privacy camera and location, neither granted. The first pass removes camera and
                // asks for it; a later pass removes and asks for location; the next pass finds
                // nothing missing and goes on. An unknown group name also fails
                // hasPermissionGroup, and requestPermissionGroup then runs the runnable
                // immediately.
                if (!this.hasPermissionGroup(privacy)) {
                    this.pendingPrivacyKeys.remove(privacy);
                    this.requestPermissionGroup(privacy, new LoginRunnable(this, aDocument, aCategoryID, launchingURL, 1));
                    return;
                }
            }
        }

        // Cleared so that only a fragment chosen below, or the reused one, counts as current.
        this.currentFragment = null;

        // Show user feedback prompt
        Resources resources = getResources();
        feedbackPrompt: {
            // Feedback prompt gating, active only when the enable_user_feedback resource is true;
            // the labelled block is left with break whenever no prompt should show.
            if (resources.getBoolean(R.bool.enable_user_feedback))
            {
                HashMap promptStates = FeedbackPromptState.instances;
                Uri promptDataUri = Uri.withAppendedPath(Uri.withAppendedPath(Uri.fromFile(new File(Application.getInstance().getFilesDir(),
                        "Documents")), "PromptsData"), "Default");
                // Rate limit: trackSlotCount stored timestamps, and an open is counted only if
                // some slot is older than trackIntervalHours; the oldest such slot is overwritten
                // with now. Example: 24 hours, three slots at now-30h, now-2h and 0. oldestTime
                // starts at now-24h; slot 0 wins and lowers it to now-30h, then slot 2 (0) is
                // older still, so slot 2 gets now. When every slot is newer than the interval,
                // nothing is counted and no prompt follows.
                int trackIntervalHours = resources.getInteger(R.integer.feedback_track_interval_hours);
                int trackSlotCount = resources.getInteger(R.integer.feedback_track_slot_count);
                long[] lastTrackTimes = new long[trackSlotCount];
                for (int i = 0; i < trackSlotCount; i++) {
                    lastTrackTimes[i] = AppLog.getLong("fmsfeedback-last-track-ms-" + i);
                }
                long now = System.currentTimeMillis();
                // An int hour count times a long literal is computed in long, so large intervals
                // do not overflow.
                long oldestTime = now - trackIntervalHours * 3600000L;
                int freeSlot = -1;
                for (int i = 0; i < trackSlotCount; i++) {
                    long trackTime = lastTrackTimes[i];
                    if (trackTime < oldestTime) {
                        freeSlot = i;
                        oldestTime = trackTime;
                    }
                }
                if (freeSlot != -1) {
                    AppLog.putLong("fms_preferences", "fmsfeedback-last-track-ms-" + freeSlot, now);
                    FeedbackPromptState promptState = FeedbackPromptState.forUri(promptDataUri);
                    Date today = new Date();
                    boolean monthPassed;
                    boolean yearPassed;
                    if (promptState.lastResponseDate != null) {
                        // 2592000000 ms is 30 days and 31536000000 ms is 365 days, both measured
                        // from the last response.
                        monthPassed = today.getTime() - promptState.lastResponseDate.getTime() >= 2592000000L;
                        yearPassed = today.getTime() - promptState.lastResponseDate.getTime() >= 31536000000L;
                    } else {
                        // With no recorded response, neither period has passed.
                        yearPassed = false;
                        monthPassed = false;
                    }
                    // Counted and saved before the decision, so every counted open raises
                    // openCount whether or not a prompt follows.
                    promptState.openCount++;
                    promptState.save();
                    int firstPromptOpens = Application.getInstance().getResources().getInteger(R.integer.feedback_first_prompt_opens);
                    int repeatPromptOpens = Application.getInstance().getResources().getInteger(R.integer.feedback_repeat_prompt_opens);
                    int maxReminders = Application.getInstance().getResources().getInteger(R.integer.feedback_max_reminders);
                    int status = promptState.status;
                    // Status 0 prompts once openCount reaches feedback_first_prompt_opens; with a
                    // threshold of 5, the fifth counted open prompts.
                    if (status == 0) {
                        if (promptState.openCount < firstPromptOpens) {
                            break feedbackPrompt;
                        }
                    } else {
                        // Any status other than 0 and 4 never prompts. Once 365 days pass since
                        // the response, the state resets to status 0 with openCount 1, so counting
                        // starts over.
                        if (status != 4) {
                            if (yearPassed) {
                                promptState.lastResponseDate = null;
                                promptState.openCount = 1;
                                promptState.reminderCount = 0;
                                promptState.status = 0;
                                promptState.save();
                            }
                            break feedbackPrompt;
                        }
                        // Status 4 prompts again only when three things hold: fewer than
                        // maxReminders reminders are recorded, at least repeatPromptOpens opens
                        // are counted, and 30 days have passed since the response. With reminders
                        // used up, a full year since the response resets the state to 0. A status
                        // 4 state without a response date never passes the 30-day test.
                        int reminderCount = promptState.reminderCount;
                        if (reminderCount >= maxReminders || promptState.openCount < repeatPromptOpens || !monthPassed) {
                            if (reminderCount >= maxReminders && yearPassed) {
                                promptState.lastResponseDate = null;
                                promptState.openCount = 1;
                                promptState.reminderCount = 0;
                                promptState.status = 0;
                                promptState.save();
                            }
                            break feedbackPrompt;
                        }
                    }
                    try {
                        // The prompt task, TaskRunnable 28 with the prompt data URI, runs 300 ms
                        // later on a Handler of the calling thread. A failure to create or post it
                        // is printed, and the open continues.
                        new Handler().postDelayed(new TaskRunnable(28, this, promptDataUri), 300L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Look at what's showing in the split view controller.
        SplitFragmentController controller = this.splitController;
        // The top fragment comes from the secondary pane when it exists, otherwise from the
        // primary pane.
        NavigationControllerFragment secondary = controller.secondaryController;
        FMSFragment topFragment;
        if (secondary != null) {
            topFragment = secondary.getTopFragment();
        } else {
            NavigationControllerFragment primary = controller.primaryController;
            if (primary != null) {
                topFragment = primary.getTopFragment();
            } else {
                topFragment = null;
            }
        }
        DocumentFragment aFragment = (topFragment instanceof DocumentFragment ? (DocumentFragment) topFragment : null);

        // Now if the doc isn't already showing, create and push a new fragment
        boolean folderIsShowing = false;

        // folderIsShowing becomes true only when the top fragment already shows a document with
        // the same identifier. That fragment is reused and told onDocumentLoaded instead of a new
        // copy being pushed.
        if (aFragment != null && aFragment.document != null && aDocument != null && aFragment.document.identifier().equals(aDocument.identifier())) {
            // aFragment is a doc-item subclass
            currentFragment = aFragment;
            folderIsShowing = true;
        }

        if (!folderIsShowing)
        {
            // Types are tested in this order and the first match wins. A document matching none,
            // or a TPFileDocument with another MIME type, leaves currentFragment null, and nothing
            // is shown.
            if (aDocument instanceof TPFormDocument || aDocument instanceof TPEmbeddedDocument)
            {
                currentFragment = new TPEmbeddedDocumentFragment();
            }
            else if (aDocument instanceof TPPDFDocument) {
                currentFragment = new PdfViewerFragment();
            }
            else if (aDocument instanceof TPAudioDocument) {
                currentFragment = new AudioDocumentFragment();
            }
            else if (aDocument instanceof TPVideoDocument) {
                currentFragment = new VideoPlaybackFragment();
            }
            else if (aDocument instanceof TPImageDocument)
            {
                currentFragment = new ImageViewerFragment();
            }
            else if (aDocument instanceof TPHTMLDocument)
            {
                // For HTML documents, only http and https URLs can leave the web view. Links that
                // pass isTouchpointUrl are handled as app links, not silently, and any metadata
                // disposition other than "webview" opens a custom tab. Missing metadata, a missing
                // key or another scheme keeps the web view.
                Uri docUri = ((TPHTMLDocument) aDocument).documentURL();
                String urlScheme = docUri.getScheme();

                // Should we open links in the browser instead of within the webview?
                if (urlScheme != null && (urlScheme.equals("http") || urlScheme.equals("https"))) {

                    // Should we handle the URL through the app?
                    if (isTouchpointUrl(docUri)) {
                        handleTouchpointUrl(docUri, false);
                        return;
                    }

                    JSONObject metadata = aDocument.metadata();
                    if (metadata != null) {
                        String disposition = metadata.optString("html-document-tapped-link-disposition", "webview");
                        if (!disposition.equals("webview")) {
                            openInBrowser(docUri);
                            return;
                        }
                    }
                }

                currentFragment = new WebDocumentFragment();
                // urlToShow is set only when a local copy exists; the block below keeps it because
                // it starts from getArguments.
                if (aDocument.localDocumentURL() != null) {
                    String urlToShow = aDocument.localDocumentURL().toString();
                    Bundle args = new Bundle();
                    args.putString("urlToShow", urlToShow);
                    currentFragment.setArguments(args);
                }
            }
            else if (aDocument instanceof TPFileDocument)
            {
                String mimeType = aDocument.mimeType();
                // Suffix tests, so the part before the slash does not matter; PDF and Office types
                // open in a WebDocumentFragment.
                if (mimeType != null && (mimeType.endsWith("/pdf")
                                     ||  mimeType.endsWith("/msword")
                                     ||  mimeType.endsWith("/vnd.openxmlformats-officedocument.wordprocessingml.document")
                                     ||  mimeType.endsWith("/vnd.openxmlformats-officedocument.wordprocessingml.template")
                                     ||  mimeType.endsWith("/vnd.ms-excel")
                                     ||  mimeType.endsWith("/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                                     ||  mimeType.endsWith("/vnd.openxmlformats-officedocument.spreadsheetml.template")
                                     ||  mimeType.endsWith("/vnd.ms-powerpoint")
                                     ||  mimeType.endsWith("/vnd.openxmlformats-officedocument.presentationml.presentation")
                                     ||  mimeType.endsWith("/vnd.openxmlformats-officedocument.presentationml.template")
                                     ||  mimeType.endsWith("/vnd.openxmlformats-officedocument.presentationml.slideshow")
                                     ||  mimeType.endsWith("/vnd.ms-access")))
                {
                    currentFragment = new WebDocumentFragment();
                }
            }
            else if (aDocument instanceof PlainDocument)
            {
                currentFragment = new PlaceholderFragment();
            }
        }

        if (this.currentFragment != null) {
            // Starts from the fragment's existing arguments, so a reused fragment keeps earlier
            // values and a new web fragment keeps urlToShow.
            Bundle args = this.currentFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }

            // "" passes this test, so opens from handleDocumentUri carry an empty categoryId.
            if (aCategoryID != null) {
                args.putString("categoryId", aCategoryID);
            }

            if (aDocument != null) {
                args.putString("documentId", aDocument.identifier());
                args.putString("title", aDocument.title());
            }

            // Removed when absent, so a reused fragment does not keep the URL of an earlier
            // launch.
            if (launchingURL != null) {
                args.putString("launchingURL", launchingURL.toString());
            } else {
                args.remove("launchingURL");
            }

            this.currentFragment.setArguments(args);

            if (folderIsShowing) {
                this.currentFragment.onDocumentLoaded();
            } else {
                this.splitController.showSecondary(this.currentFragment);
            }

            // We need to clear this out once we've finished.
            this.pendingPrivacyKeys = null;
        }

        // No specific file open here; not even html
        // Check if this is a gallery category
        if (this.currentFragment == null && aDocument == null)
        {
            // Gallery case: no document and no fragment chosen above. Only a category whose
            // presentation() is 1 opens, as an ImageViewerFragment with the category ID and title;
            // anything else shows nothing.
            TPCategory docCat = TPCategory.categoryWithIdentifier(aCategoryID);

            if(docCat != null && docCat.presentation() == 1)
            {
                this.currentFragment = new ImageViewerFragment();

                Bundle args = this.currentFragment.getArguments();

                if (args == null) {
                    args = new Bundle();
                }

                args.putString("categoryId", aCategoryID);

                String title = docCat.title();
                if (title != null) {
                    args.putString("title", title);
                }

                this.currentFragment.setArguments(args);

                this.splitController.showSecondary(this.currentFragment);

                // We need to clear this out once we've finished.
                this.pendingPrivacyKeys = null;
            }
        }
    }

    /**
     * Same rules as handleCategoryUri, with "document" as the second segment and
     * MainActivityTask 5 as the failure action.
     */
    public final boolean handleDocumentUri(Uri anURI, boolean silent) {
        // The path looks like <app id>/document/<document id>
        final List<String> path = anURI.getPathSegments();
        // Same checks as handleCategoryUri; here path.get(2) is the document identifier.
        String serviceId = path.get(0);
        if (((HashMap) NotificationPayload.getSharedInstance().payload).get(serviceId) == null)
            return false;

        TPAppData library = (TPAppData) LibraryManager.sharedInstance().library;
        if (serviceId.equals(library.id)) {
            // Look up the document.
            Document document = Document.documentWithIdentifier(path.get(2));

            if (document != null) {
                if (document.isUltimatelyAvailable()) {
                    FileLogger.verbose("Opening document: " + document.title());

                    // True is returned once openDocument is called, even when openDocument then
                    // waits for sign-in or permissions. The empty category ID and the URI reach
                    // the fragment as categoryId and launchingURL.
                    openDocument(document, "", anURI);
                    return true;
                } else {
                    // Do we have a purchase dependency?
                    TPFilter unsatisfiedPurchaseDependency = document.getUnsatisfiedPurchaseDependency();
                    if (unsatisfiedPurchaseDependency != null)
                    {
                        // Set the global category alert.
                        PurchaseManager.getInstance().purchase(unsatisfiedPurchaseDependency.pageId, true);

                        // Register a listener on the document ID.
                        String listeningIdentifier = document.identifier();
                        ListenerHolder listener = EventBus.getDefault().subscribe(
                                "TPBillingClient.purchaseCompleted",
                                new UriResultCallback(this, listeningIdentifier, anURI, silent, 0));
                        this.pendingPurchaseListeners.put(listeningIdentifier, listener);
                        return false;
                    }
                }
            }

            // Reached for an unknown document, an unavailable one with no purchase dependency, or
            // another library's ID.
            if (!silent) {
                runOnUiThread(new MainActivityTask(this, 5));
            }
        }
        return false;
    }

    /**
     * Refreshes the user's WildApricot session.
     */
    public final void refreshWildApricotSession() {
        // Both stored values must be non-empty, or nothing is sent. The request carries only
        // refreshToken, while RefreshScheduler receives both values along with this activity.
        final String refreshToken = AppLog.getString("fms_preferences", "wildApricotRefreshToken");
        final String appId = AppLog.getString("fms_preferences", "wildApricotAccessToken");

        if (!TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(appId)) {
            TPWildApricotRequest refresh = new TPWildApricotRequest(refreshToken);
            TPServiceClient.requestAccessToken(refresh, new RefreshScheduler(this, refreshToken, appId));
        }
    }

    /**
     * Requests the permissions of a permission group and runs the runnable once the user has answered.
     * The runnable runs right away when the permissions are already granted or the group is unknown.
     */
    public final void requestPermissionGroup(String group, Runnable aRunnable) {
        // Granted groups skip the request. hasPermissionGroup is false for unknown groups, so
        // those reach the switch, get null and fall through to run the runnable at once as well.
        if (!this.hasPermissionGroup(group)) {
            // Determine the individual permissions.
            String[] permissions;
            switch (group)
            {
                case "camera":
                    permissions = this.cameraPermissions;
                    break;
                case "notifications":
                    permissions = notificationPermissions;
                    break;
                case "microphone":
                    permissions = this.microphonePermissions;
                    break;
                case "location":
                    permissions = this.locationPermissions;
                    break;
                default:
                    permissions = null;
                    break;
            }

            if (permissions != null) {
                // Request the permissions, and run aRunnable once we have them.
                this.permissionResultAction = aRunnable;

                // Request code 20. onRequestPermissionsResult does not check it and runs
                // permissionResultAction for any answer, granted or not.
                ActivityCompat.requestPermissions(this, permissions, 20);
                return;
            }
        }

        aRunnable.run();
    }

    public final void showStartScreen() {
        // Do we need to show the login screen?
        UserSession session = (UserSession) AccountManager.getInstance().session;
        // Signed-out users get an AccountSignInFragment as root, with MainActivityTask 11 as its
        // pendingAction. This is skipped when one is already the root, which keeps repeated
        // onStart calls from replacing a sign-in screen in progress.
        if (!session.isSignedIn()) {
            if (!(this.rootFragment instanceof AccountSignInFragment)) {
                AccountSignInFragment accountSignIn = new AccountSignInFragment();
                this.setRootFragment2(accountSignIn);

                Runnable runnable = new MainActivityTask(this, 11);
                accountSignIn.pendingAction = runnable;
            }
            return;
        }

        FMSFirebaseMessagingService.fetchTokenAndRegister();
        this.runOnUiThread(new MainActivityTask(this, 8));
    }

    /**
     * Makes the library fragment the primary pane. Its UniqueID argument comes from, in order: an
     * existing UniqueID extra, the first path segment of the intent data, the first segment of a
     * "url" extra, then this app's ID.
     */
    public final void showMainFragment() {
        Intent intent = getIntent();

        // Build up args for the LibraryFragment to the extent possible
        Bundle args = intent.getExtras();
        if (args == null) {
            args = new Bundle();
        }

        // If we don't have a UniqueID, try to get one from the intent.
        if(!args.containsKey("UniqueID")) {
            // Did we get a link?
            Uri uri = intent.getData();
            if (uri == null) {
                // Is there a URL in the bundle data?
                String urlString = args.getString("url");
                // A "url" extra is also written back as the intent data and the intent replaced,
                // so later link handling sees it as data.
                if (!TextUtils.isEmpty(urlString)) {
                    // The bundle contains a URL string so convert it back to a Uri
                    uri = Uri.parse(urlString);
                    intent.setData(uri);
                    this.setIntent(intent);
                }
            }
            if (uri != null) {
                // The first path segment is the uniqueId.
                List<String> pathSegments = uri.getPathSegments();
                if (!pathSegments.isEmpty()) {
                    args.putString("UniqueID", pathSegments.get(0));
                }
            }
        }

        if(!args.containsKey("UniqueID")) {
            // If we still don't have a UniqueID, take the one of this app
            args.putString("UniqueID", Application.getInstance().getAppId());
        }

        boolean homeIsEnabled = AppSession.getInstance().homeEnabled;

        // Created only on the first call, as KnowledgeLibraryFragment when home is enabled and
        // LibraryFragment otherwise; later calls reuse it and ignore the new args.
        if(libraryFragment == null) {
            // Create a new Library root fragment
            if (homeIsEnabled) {
                libraryFragment = new KnowledgeLibraryFragment();
            }
            else {
                libraryFragment = new LibraryFragment();
            }
            libraryFragment.setArguments(args);
        }

        // Make it the root root fragment.
        splitController.setPrimaryController(libraryFragment);
    }

    public final void openSearch(String searchTerm)
    {
        SearchFragment searchFragment = new SearchFragment();
        if (searchTerm != null) {
            // Store the search term to restore the fragment in case it gets recreated.
            Bundle args = new Bundle();
            args.putString("term", searchTerm);
            searchFragment.setArguments(args);
        }

        // primaryController must already exist, because the search fragment is pushed onto it; a
        // null term leaves the fragment without arguments.
        splitController.primaryController.pushFragment(searchFragment, true);
    }

    public final void openInBrowser(Uri uri) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // Example: a resource color of 0x00336699 becomes 0xff336699, so the toolbar is never
        // transparent.
        Integer color = getResources().getColor(R.color.ab_logo_background) | 0xff000000;  // Set the alpha to 255
        builder.setToolbarColor(color);

        CustomTabsIntent customTabs = builder.build();

        // The custom tab opens through startActivity with the builder's intent and its
        // start-animation options.
        Intent intent = customTabs.intent;
        intent.setData(uri);

        startActivity(intent, customTabs.startAnimationBundle);
    }

    @Override
    public final boolean shouldCheckKillSwitch() {
        // True only for homeAvailable 1; onStart also treats 4 as showing the home splash.
        return AppSession.getInstance().homeAvailable == 1;
    }

    @Override
    public final void onBackPressed() {
        FMSFragment rootFragment = this.rootFragment;

        boolean signedIn = ((UserSession) AccountManager.getInstance().session).isSignedIn();

        // Back is consumed only when the user is signed in, a root fragment exists and it
        // dismisses a presented fragment; every other case gets the default back handling.
        // Short-circuiting means dismissPresentedFragment is not called for signed-out users.
        if (!signedIn || rootFragment == null || !rootFragment.dismissPresentedFragment(true)) {
            super.onBackPressed();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.isFirstStart = savedInstanceState == null;
        if (!this.isFirstStart) {
            String storedIdentifier = savedInstanceState.getString("TPMainActivity.splitController");
            // Subscribed before super.onCreate so that restore events raised during it reach
            // FragmentRestoredObserver 3, with the identifier saved by onSaveInstanceState.
            EventBus.getDefault().subscribe("FMSFragment.fragmentRestored", new FragmentRestoredObserver(3, this, storedIdentifier));
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        FileLogger.verbose("TPMainActivity.onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);

        FileLogger.verbose("TPMainActivity.onNewIntent");

        // Let's make sure we aren't in a loop, getting duplicate intents.
        Uri paramURI = paramIntent.getData();
        String uriAction = paramIntent.getAction();
        long intentTime = (new Date()).getTime();
        // An intent is handled in three cases: its URI is non-null and differs from the last one,
        // its action is non-null and differs, or more than 5000 ms have passed since the last
        // handled intent. Example: the same link twice, 2 s apart, is ignored the second time; 6 s
        // apart, it is handled again. Only handled intents update the remembered values.
        if (paramURI != null && !paramURI.equals(lastIntentUri)
                || uriAction != null && !uriAction.equals(lastIntentAction)
                || intentTime - this.lastIntentTime > 5000L) {
            this.lastIntentTime = intentTime;
            this.lastIntentUri = paramURI;
            this.lastIntentAction = uriAction;

            setIntent(paramIntent);
            // New intents are handled silently, so a missing document or category triggers a
            // library reload instead of an error.
            handleIntent(true);
            return;
        }

        FileLogger.verbose("Ignoring duplicate Intent because it came within 5 seconds.");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode, permissions and grantResults are not inspected here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Allow anything thats waiting for something to do so.
        // Each waiting action runs once, for the answer it waited for.
        Runnable action = this.permissionResultAction;
        this.permissionResultAction = null;
        if(action != null) {
            action.run();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Status and navigation bar colors are reapplied on every resume.
        Window window = this.getWindow();

        window.setStatusBarColor(this.getResources().getColor(R.color.ab_shadow));
        window.setNavigationBarColor(this.getResources().getColor(R.color.lib_activity_background));

        FMSFragment rootFragment = this.rootFragment;
        if (rootFragment != null) {
            View rootView = rootFragment.getView();
            if (rootView != null) {
                WindowInsetsControllerCompat controller;
                // Below API 30, the insets controller is built from the window of the Activity
                // found by unwrapping ContextWrapper base contexts from the root view. A context
                // that is neither, or an activity without a window, yields null and skips the bar
                // appearance. From API 30, ViewCompat supplies the controller.
                if (Build.VERSION.SDK_INT < 30) {
                    // Look for the activity that hosts the view.
                    Context context = rootView.getContext();
                    while (true) {
                        if (context instanceof ContextWrapper) {
                            if (!(context instanceof Activity)) {
                                context = ((ContextWrapper) context).getBaseContext();
                                continue;
                            }
                            Window activityWindow = ((Activity) context).getWindow();
                            if (activityWindow != null) {
                                controller = new WindowInsetsControllerCompat(activityWindow, rootView);
                                break;
                            }
                        }
                        controller = null;
                        break;
                    }
                } else {
                    controller = ViewCompat.getWindowInsetsController(rootView);
                }
                // Light status and navigation bar icons follow the tp_light_status_bars and
                // tp_light_navigation_bars resources.
                if (controller != null) {
                    boolean lightStatusBars = this.getResources().getBoolean(R.bool.tp_light_status_bars);
                    WindowInsetsControllerCompat c = controller;
                    c.setAppearanceLightStatusBars(lightStatusBars);
                    c.setAppearanceLightNavigationBars(this.getResources().getBoolean(R.bool.tp_light_navigation_bars));
                }
            }
        }

        // For signed-in users, pending local completion changes are pushed when any exist;
        // otherwise completions are fetched.
        if (((UserSession) AccountManager.getInstance().session).isSignedIn()) {
            TPDocumentCompletionTracker sharedInstance = TPDocumentCompletionTracker.completionTracker();
            if (!((HashSet) sharedInstance.changedIds).isEmpty()) {
                sharedInstance.syncChanges();
            } else {
                sharedInstance.fetchCompletions();
            }
        }

        // On SDK 33 and greater, ask once about posting notifications.
        if (Build.VERSION.SDK_INT >= 33 && !AppLog.getPreferences("fms_preferences").getBoolean("notifications", false)) {
            // The flag is written before the task is posted, so the prompt, MainActivityTask 10
            // after 60 s, is scheduled only on the first qualifying resume.
            AppLog.setFlag("fms_preferences", "notifications");
            this.uiHandler.postDelayed(new MainActivityTask(this, 10), 60000L);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        FMSFragment controller = splitController;
        if (controller != null) {
            // Read back in onCreate to match the restored split controller.
            outState.putString("TPMainActivity.splitController", controller.getOrCreateIdentifier());
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        EventBus bookLoadObserver = EventBus.getDefault();
        // Made here and removed in onStop, so these callbacks are live only while the activity is
        // started.
        this.billingProductQuerySubscription = bookLoadObserver.subscribe("TPBillingClient.queryProductCompleted", new MainActionCallback(this, 0));
        this.existingPurchasesSubscription = bookLoadObserver.subscribe("TPBillingClient.existingPurchasesWereUpdated", new MainActionCallback(this, 1));
        this.indexUnauthorizedSubscription = bookLoadObserver.subscribe("indexIdentifierReturned401", new MainActionCallback(this, 2));

        // Clear out any Alert data.
        PurchaseManager.getInstance().reset();

        // Purchase state is reset before the billing connection starts; TaskRunnable 3 gets the
        // purchase manager, and DispatchCallback 5 is passed as the second argument.
        PurchaseManager dispatcher = PurchaseManager.getInstance();
        dispatcher.startConnection(new mainactivity.TaskRunnable(3, this, dispatcher), new DispatchCallback(5));

        // Set the orientation on phones.
        if (this.getSizeClass() == 0) {
            // Only size class 0 gets a fixed requested orientation, chosen by the
            // force_landscape_on_phones resource; other size classes keep theirs.
            if (getResources().getBoolean(R.bool.force_landscape_on_phones)) {
                this.setRequestedOrientation(7);
            }
            else {
                this.setRequestedOrientation(4);
            }
        }

        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        // The drawer stays closed and cannot be swiped open; setDrawerView relies on this field,
        // which is first set here.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if (this.isFirstStart) {

            int homeAvailable = AppSession.getInstance().homeAvailable;
            // homeAvailable 1 or 4 shows the LoadingFragment splash with the launch extras; any
            // other value goes straight to showStartScreen.
            this.useHomeFragment = homeAvailable == 1 || homeAvailable == 4;

            FileLogger.verbose("TPMainActivity.onStart");

            // Show a splash screen.
            if (this.useHomeFragment)
            {
                Bundle arguments = this.getIntent().getExtras();
                LoadingFragment splashFragment = new LoadingFragment();
                splashFragment.setArguments(arguments);
                this.setRootFragment2(splashFragment);
            }
            else {
                // Start the login process if we aren't logged in yet.
                this.showStartScreen();
            }

            // If this Intent contains a URL, i.e. DeepLinking, then handle it, unless a signed-in
            // showStartScreen has just done so (MainActivityTask 8 clears isFirstStart): a second
            // try would consume a link whose silent miss waits for the library to come in.
            Intent intent = this.getIntent();
            if (this.isFirstStart && intent != null && intent.getData() != null) {
                // silentOpens defaults to true. handleTouchpointUrl sets it false after a silent
                // miss, so a later pass through here reports failures instead of reloading again.
                boolean silent = intent.getBooleanExtra("silentOpens", true);
                this.handleIntent(silent);
            }
            return;
        }

        // Starts with saved state, or after isFirstStart was cleared, only rerun showStartScreen.
        this.showStartScreen();
    }

    @Override
    public final void onStop() {
        FileLogger.verbose("TPMainActivity.onStop");

        EventBus bookLoadObserver = EventBus.getDefault();
        bookLoadObserver.unsubscribe(this.billingProductQuerySubscription);
        bookLoadObserver.unsubscribe(this.existingPurchasesSubscription);
        bookLoadObserver.unsubscribe(this.indexUnauthorizedSubscription);

        super.onStop();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        DocumentFragment currentDocumentFragment = this.currentFragment;

        // Only touches that no view consumed reach onTouchEvent; here they reveal the audio
        // controls when an audio document is current.
        if (currentDocumentFragment instanceof AudioDocumentFragment) {
            ((AudioDocumentFragment) currentDocumentFragment).mediaController.show();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Sends the code as a JSON POST to the docs URI plus "activatecode", wrapped in an envelope
     * that carries the session identifier. The call runs on a new thread through TaskRunnable mode
     * 18, which gets this activity and the request for the reply.
     */
    public final void submitActivationCode(String serverActivationCode) {
        final TPActivateCodeRequest request = new TPActivateCodeRequest(serverActivationCode);

        final Request.Builder requestBuilder = TPServiceClient.newJsonRequest(
                Uri.withAppendedPath(DocumentShareHelper.buildDocsUri(),
                        "activatecode"));

        final TPEnvironment environment = new TPEnvironment((String) ((UserSession) AccountManager.getInstance().session).identifier);
        FMSWebserviceCommonRequestPayload requestEnvelope = new FMSWebserviceCommonRequestPayload(environment);

        requestEnvelope.request = request;

        // Gson serializes the whole envelope, so the activation request sits under its request
        // field.
        String serializedEnvelope = new Gson().toJson(requestEnvelope);

        requestBuilder.post(RequestBody.create(serializedEnvelope, MediaTypes.parse("application/json; charset=utf-8")));

        final Request builtRequest = requestBuilder.build();
        new Thread(new TaskRunnable(builtRequest, this, request, 18)).start();
    }

    public final LinearLayout createDrawerRow(String title, String rightLabel) {
        // Inflated with no parent, so layout_ attributes on the row's root element are not
        // applied; the caller adds the row to a container.
        LinearLayout row = (LinearLayout) this.getLayoutInflater().inflate(R.layout.lhn_drawer_item, null, false);

        TextView titleLabel = (FMSTextView) row.findViewById(R.id.title);
        TextView rightLabelObj = (FMSTextView) row.findViewById(R.id.secondary_label);
        titleLabel.setText(title);
        rightLabelObj.setText(rightLabel);
        return row;
    }

    // ToggleHandler
    @Override
    public final void onUpdateFinished(boolean signedIn, boolean hasSession) {
        // signedIn and hasSession are not used; only intent data matters. When data is present,
        // TaskRunnable 2 with the library manager is posted to uiHandler.
        if (this.getIntent().getData() != null) {
            LibraryManager libraryManager = LibraryManager.sharedInstance();
            this.uiHandler.post(new mainactivity.TaskRunnable(2, this, libraryManager));
        }

    }

    /**
     * Replaces the content of the drawer with the given view.
     *
     * @param layoutView layout of the drawer
     */
    public void setDrawerView(View layoutView) {
        View drawerContainer = this.drawerLayout;
        // drawerLayout is first set in onStart, so earlier calls do nothing. The drawer's previous
        // content is removed first, so exactly one view remains.
        if (drawerContainer != null) {
            LinearLayout drawer = (LinearLayout) drawerContainer.findViewById(R.id.drawer);
            drawer.removeAllViews();
            drawer.addView(layoutView);
        }

    }

    /**
     * Same envelope, JSON POST and threading as submitActivationCode, but sent to the session
     * service URI plus "confirm-delete-account", with TaskRunnable mode 19 reporting to an
     * ActivityHolder wrapping this activity.
     */
    public final void confirmDeleteAccount(String code) {
        final TPConfirmDeleteAccountRequest request = new TPConfirmDeleteAccountRequest(code);
        ActivityHolder callback = new ActivityHolder(this);

        final Request.Builder requestBuilder = TPServiceClient.newJsonRequest(
                Uri.withAppendedPath((Uri) AppSession.getInstance().serviceUri,
                        "confirm-delete-account"));

        final TPEnvironment environment = new TPEnvironment((String) ((UserSession) AccountManager.getInstance().session).identifier);
        FMSWebserviceCommonRequestPayload requestEnvelope = new FMSWebserviceCommonRequestPayload(environment);

        requestEnvelope.request = request;

        String serializedEnvelope = new Gson().toJson(requestEnvelope);

        requestBuilder.post(RequestBody.create(serializedEnvelope, MediaTypes.parse("application/json; charset=utf-8")));

        final Request builtRequest = requestBuilder.build();
        new Thread(new TaskRunnable(builtRequest, callback, request, 19)).start();
    }

    /**
     * Returns the first LibraryFragment2 in the primary pane's stack, or null without a split
     * controller or a match. handleTouchpointUrl uses it to reload the library after a silent
     * miss.
     */
    public final LibraryFragment2 findLibraryFragment() {
        if (this.splitController != null) {
            ArrayList stack = this.splitController.primaryController.fragmentStack;

            for (Object obj : stack)
            {
                FMSFragment f = (FMSFragment) obj;
                if (f instanceof LibraryFragment2)
                {
                    return (LibraryFragment2) f;
                }
            }
        }

        return null;
    }

    /**
     * Fills default extras before dispatch: UniqueID to the app ID, baseUrl to the docs URI,
     * showLogoutButton false. The merged bundle is put back on the intent so later readers see the
     * defaults.
     */
    public final void handleIntent(boolean silent) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        if (extras.getString("UniqueID") == null) {
            extras.putString("UniqueID", Application.getInstance().getAppId());
        }
        if (extras.getString("baseUrl") == null) {
            extras.putString("baseUrl", DocumentShareHelper.buildDocsUri().toString());
        }
        if (!extras.containsKey("showLogoutButton")) {
            extras.putBoolean("showLogoutButton", false);
        }
        intent.putExtras(extras);

        String action = intent.getAction();
        // A MAIN launch with a non-empty "url" extra gets that URL as data and is treated as VIEW
        // here. The intent's own action stays MAIN until handleTouchpointUrl sets VIEW.
        if ("android.intent.action.MAIN".equals(action)) {
            // A URL in the extras turns the launch into a view request.
            String urlString = extras.getString("url");
            if (!TextUtils.isEmpty(urlString)) {
                intent.setData(Uri.parse(urlString));
                action = "android.intent.action.VIEW";
            }
        }

        if ("android.intent.action.VIEW".equals(action)) {
            FileLogger.debug("handleIntent: action = " + action);
            Uri data = intent.getData();
            if (data != null && isTouchpointUrl(data)) {
                FileLogger.debug("doesTouchpointURLNeedSplitController: url = " + data.toString());
                List<String> pathSegments = data.getPathSegments();
                needsSplitController: {
                    // login and delete-account links run without the split view; every other link
                    // waits until the root fragment is a SplitFragmentController.
                    if (pathSegments.size() >= 2) {
                        String command = pathSegments.get(1);
                        if (command.equals("login") || command.equals("delete-account")) {
                            break needsSplitController;
                        }
                    }
                    if (!(this.rootFragment instanceof SplitFragmentController)) {
                        FileLogger.verbose("Delaying handling because the UI isn't ready yet.");
                        // Checked again after 100 ms through FlagRunnable, which keeps the silent
                        // flag.
                        this.uiHandler.postDelayed(new FlagRunnable(this, silent, 0), 100L);
                        return;
                    }
                }
                // Non-touchpoint URLs and non-VIEW actions are ignored.
                handleTouchpointUrl(data, silent);
            }
        }
    }

    /**
     * Dispatches on the second path segment. The intent action is set to VIEW first and reset to
     * null once a link is consumed, so a link left with VIEW is still waiting. Commands other than
     * login need a signed-in user, and unmatched links change nothing else.
     */
    public final void handleTouchpointUrl(Uri uri, boolean silent) {
        boolean signedIn = ((UserSession) AccountManager.getInstance().session).isSignedIn();
        Intent intent = getIntent();
        intent.setAction("android.intent.action.VIEW");
        FileLogger.debug("handleTouchpointURL: url = " + uri.toString());
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() >= 2) {
            String command = pathSegments.get(1);
            // activatecode: a code query parameter is submitted directly. Otherwise BackgroundTask
            // 24 on the UI thread asks for a code, with title and prompt taken from the query or
            // from string resources.
            if (signedIn && command.equals("activatecode")) {
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                if (queryParameterNames.contains("code")) {
                    submitActivationCode(uri.getQueryParameter("code"));
                } else {
                    String defaultTitle = getString(R.string.activate_code_title);
                    String defaultPrompt = getString(R.string.activate_code_prompt);
                    String title = queryParameterNames.contains("title") ? uri.getQueryParameter("title") : defaultTitle;
                    String prompt = queryParameterNames.contains("prompt") ? uri.getQueryParameter("prompt") : defaultPrompt;
                    runOnUiThread(new BackgroundTask(this, title, prompt, 24));
                }
                intent.setAction(null);
                setIntent(intent);
                return;
            }
            // search: the term query parameter may be missing, which opens an empty search.
            if (signedIn && command.equals("search")) {
                openSearch(uri.getQueryParameterNames().contains("term") ? uri.getQueryParameter("term") : null);
                intent.setAction(null);
                setIntent(intent);
                return;
            }
            if (pathSegments.size() >= 3) {
                // login: the third segment is the token, and this branch runs signed in or not;
                // AuthListener gets the authentication result.
                if (command.equals("login")) {
                    String token = pathSegments.get(2);
                    FileLogger.debug("handleTouchpointURL: login action");
                    TPServiceClient.authenticate(new TPAuthenticationRequest(token), new AuthListener(this));
                    intent.setAction(null);
                    setIntent(intent);
                    return;
                }
                if (signedIn) {
                    if (command.equals("delete-account")) {
                        String code = pathSegments.get(2);
                        FileLogger.debug("handleTouchpointURL: delete-account action");
                        confirmDeleteAccount(code);
                        intent.setAction(null);
                        setIntent(intent);
                        return;
                    }
                    if (command.equals("document")) {
                        // A silent miss reloads the library through LibraryManager and any
                        // LibraryFragment2, sets silentOpens false and keeps the VIEW action, so a
                        // later pass reports failure instead of reloading again. Example: <app
                        // id>/document/42 before the library has it. The first pass reloads
                        // quietly; if 42 is still missing on the non-silent pass, MainActivityTask
                        // 5 runs and the action is cleared.
                        if (!handleDocumentUri(uri, silent)) {
                            if (silent) {
                                // Reload the library and try again later.
                                LibraryManager.sharedInstance().loadLibrary(this);
                                LibraryFragment2 library = findLibraryFragment();
                                if (library != null) {
                                    library.reloadLibrary();
                                }
                                intent.putExtra("silentOpens", false);
                            } else {
                                intent.setAction(null);
                            }
                        } else {
                            intent.setAction(null);
                        }
                        setIntent(intent);
                        return;
                    }
                    // Same miss handling as for documents, applied to categories.
                    if (command.equals("category")) {
                        if (!handleCategoryUri(uri, silent)) {
                            if (silent) {
                                // Reload the library and try again later.
                                LibraryManager.sharedInstance().loadLibrary(this);
                                LibraryFragment2 library = findLibraryFragment();
                                if (library != null) {
                                    library.reloadLibrary();
                                }
                                intent.putExtra("silentOpens", false);
                            } else {
                                intent.setAction(null);
                            }
                        } else {
                            intent.setAction(null);
                        }
                        setIntent(intent);
                    }
                }
            }
        }
    }

    /**
     * True only when every permission of a known group is granted, 0 being
     * PackageManager.PERMISSION_GRANTED; an unknown group yields false.
     */
    public final boolean hasPermissionGroup(String group) {
        String[] permissions;

        switch (group)
        {
            case "camera":
                permissions = this.cameraPermissions;
                break;
            case "notifications":
                permissions = this.notificationPermissions;
                break;
            case "microphone":
                permissions = this.microphonePermissions;
                break;
            case "location":
                permissions = this.locationPermissions;
                break;
            default:
                permissions = null;
                break;
        }

        if (permissions != null) {
            for (String s : permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(this, s);
                if (permissionCheck != 0) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Shows a web view full screen. The normal layout is hidden, the view goes into
     * full_screen_view, orientation 10 (full sensor) lets it rotate in all four directions, and
     * flag 4, SYSTEM_UI_FLAG_FULLSCREEN, hides the status bar. If a view is already full screen,
     * only the stored callback is told its view is hidden, and the new view is not shown.
     */
    public final void showCustomView(View fullScreenView, WebChromeClient.CustomViewCallback callback) {
        if (this.fullscreenView != null) {
            this.fullscreenCallback.onCustomViewHidden();
        } else {
            this.fullscreenCallback = callback;
            this.fullscreenView = fullScreenView;

            LinearLayout noFullscreenView = (LinearLayout) this.findViewById(R.id.no_full_screen_view);
            noFullscreenView.setVisibility(View.GONE);

            FrameLayout fullScreenViewContainer = (FrameLayout) this.findViewById(R.id.full_screen_view);

            fullScreenViewContainer.addView(this.fullscreenView);
            fullScreenViewContainer.setVisibility(View.VISIBLE);

            this.setRequestedOrientation(10);
            this.getWindow().getDecorView().setSystemUiVisibility(4);
        }
    }

    /**
     * Undoes showCustomView, and does nothing when no view is full screen.
     */
    public final void hideCustomView() {
        if (!(this.fullscreenView == null)) {
            FrameLayout fullScreenViewContainer = (FrameLayout) this.findViewById(R.id.full_screen_view);
            fullScreenViewContainer.removeView(this.fullscreenView);
            fullScreenViewContainer.setVisibility(View.GONE);

            this.fullscreenView = null;
            this.fullscreenCallback = null;

            LinearLayout noFullscreenView = (LinearLayout) this.findViewById(R.id.no_full_screen_view);
            noFullscreenView.setVisibility(View.VISIBLE);

            // Screens under 7 inches go back to orientation 7, sensor portrait; larger screens
            // keep the full-sensor setting from showCustomView.
            if (!(this.getScreenDiagonalInches() >= 7.0)) {
                this.setRequestedOrientation(7);
            }

            // Clearing the flags brings back the status bar.
            this.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

}
