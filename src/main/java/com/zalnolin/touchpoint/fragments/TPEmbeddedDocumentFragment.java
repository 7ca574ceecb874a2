/*
 * Shows a stored document's HTML page in a WebView and connects the page's script to the app in
 * both directions. Opening the view either uses the cached copy or loads the asset first;
 * setupWebView then writes environment.js and platform.js into a "<path>_D" directory and loads
 * the page from there. Calls from the page arrive through the "JavaScriptInterface" bridge and
 * drive titles, bars, completion, location choice, QR scanning and the print, preview, email and
 * submit actions. Those four actions share one round trip: a code is stored in pendingAction, the
 * page is asked for its form JSON, and receiveFormJsonString uses the stored code to decide what
 * to do. Link taps, file choosers, camera, microphone and location prompts from the page are
 * answered through the client delegate callbacks.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.ui.FMSWebView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.documents.TPEmbeddedDocument;
import com.zalnolin.touchpoint.model.form.TPFormField;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPServiceClient;

import account.AccountManager;
import actions.ActionSet;
import auth.UserSession;
import app.common.ChromeClientDelegate;
import app.common.FileLogger;
import app.common.WebChromeClientAdapter;
import app.common.WebClientDelegate;
import app.common.WebViewClientAdapter;
import contacts.ContactDetail;
import contacts.LocationInfo;
import contacts.LocationSummary;
import app.core.Registry;
import app.dispatch.MultiCallback;
import dispatch.TaskRunner;
import documents.Document;
import app.forms.FormListener;
import app.forms.FormSubmitDialog;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.Gson;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.ToNumberStrategy;
import com.google.gson.ToNumberPolicy;
import loader.LoaderCallback;
import app.notification.NotificationPayload;
import com.google.gson.GsonBuilder;
import session.AppSession;
import app.tasks.BackgroundTask;
import okhttp3.Request;
import app.ui.BarButtonItem;
import app.ui.NavigationControllerFragment;
import app.ui2.FormDefinition;
import app.util.AppLog;
import app.util.DeviceUtils;
import util.DialogUtils;
import app.util.DocumentShareHelper;
import app.util.MediaTypes;
import app.util.StorageDirs;
import app.util.StreamUtils;
import app.util.StringRequestBodyKt;
import work.PdfPrintDocumentAdapter;
import ui.actions.ActionType;
import ui.actions.ReaderNavigator;
import ui.actions.ViewRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one document; it also serves as the page's script bridge, the WebView and Chrome
 * client delegate, the back/forward navigator and the form listener.
 */
public class TPEmbeddedDocumentFragment extends DocumentFragment
        implements ReaderNavigator, ViewRegistry, WebClientDelegate, ChromeClientDelegate, FormListener {
    // Request code used for the file chooser
    private static final int FILE_CHOOSER_REQUEST_CODE = 004;
    /**
     * Written as platform.js next to the page just before it loads, so page scripts find a global
     * Platform object that lists the submit and set_preferred_location features.
     */
    private static final String PLATFORM_DATA = "var Platform = { 'renderer': 'android',\n  'platform': 'android',\n  'features': {\n    'submit': 1,\n    'set_preferred_location': 1\n  }\n};\n";
    /**
     * Set from getActivity() in setupWebView; it stays null until then, and the URL, print,
     * preview and email paths use it.
     */
    public TPMainActivity activity;
    /**
     * Looked up in onViewCreated, so callbacks that run before that point would find it null.
     */
    public FMSWebView webView;      //web view to show html
    /**
     * Read and then cleared in onActivityResult when the camera result returns no URI.
     */
    public String cameraImagePath; // path of the picture taken with the camera
    public BarButtonItem backButton = null;
    public BarButtonItem forwardButton = null;
    /**
     * Set to "" in setupWebView; used as the preview fragment's title and the email subject.
     */
    public String title2;          // document title
    /**
     * The working copy of the document, "<source path>_D", holding the page, form files,
     * environment.js and platform.js.
     */
    public String documentDirectory = "";
    /**
     * Created only when setupWebView finds an attached activity; shown while the page's form data
     * is requested and dismissed when it arrives.
     */
    public ProgressDialog progressDialog;
    /**
     * Shown only while an uncached asset loads in onViewCreated.
     */
    public ProgressDialog loadingDialog;
    /**
     * Action waiting for the page's form data: 1 print, 2 preview, 3 email, 5 submit, and -1
     * before any action is chosen.
     */
    public int pendingAction = -1; // pending action for receiveFormJsonString
    /**
     * Created in setupWebView; onActivityResult offers every result to it first.
     */
    public NotificationPayload printHelper;
    /**
     * Filled only for documents that are not TPEmbeddedDocument, from form.json;
     * receiveFormJsonString validates against it.
     */
    public FormDefinition formDefinition;
    /**
     * Starts true and is re-read from document.json only for TPEmbeddedDocument, so for other
     * documents getFragment never adds the navigate action.
     */
    public boolean suppressNavigation = true;

    /**
     * The pending WebView file chooser callback; it must get exactly one onReceiveValue call, and
     * a null result means cancel.
     */
    public ValueCallback filePathCallback;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result the print helper consumes is not treated as a file chooser answer.
        if (printHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // No chooser is pending, so the result is for some other request.
        if (filePathCallback == null) {
            return;
        }

        // Stays null on cancel or a foreign request code, which the WebView treats as a cancelled
        // chooser.
        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK && requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // A camera capture returns no Intent, so the file prepared in cameraImagePath is the
            // picture, recompressed before it is handed over.
            if (data == null) {
                //Camera
                if (cameraImagePath != null) {
                    cameraImagePath = compressImageIfNeeded(cameraImagePath);
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                }
            } else {
                //Gallery.
                String dataString = data.getDataString();
                // A gallery pick carries a content URI; when the Intent has no data string, the
                // camera file is used instead.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else {
                    if (cameraImagePath != null) {
                        cameraImagePath = compressImageIfNeeded(cameraImagePath);
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                }
            }
        }

        // Answering and then clearing the callback lets the page open a new chooser; a callback
        // left unanswered would block later choosers.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
        cameraImagePath = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container2, Bundle savedInstanceState) {
        super.onCreateView(inflater, container2, savedInstanceState);
        // The document layout is inflated here; the WebView inside it is looked up in
        // onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_pdfviewer, container2, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setFragmentTitle(document.title());

        webView = (FMSWebView) rootView.findViewById(R.id.webView);

        // A "background-color" value that parses to 0 counts as unset, so "#00000000" falls back
        // to the table_row_top colour just like a missing key.
        JSONObject metadata = document.metadata();
        if (metadata != null) {
            String background = metadata.optString("background-color");
            int color = 0;

            if (!background.isEmpty())
                color = StreamUtils.parseColor(background);

            if (color != 0)
                rootView.setBackgroundColor(color);
            else
                rootView.setBackgroundColor(getResources().getColor(R.color.table_row_top));
        } else
            rootView.setBackgroundColor(getResources().getColor(R.color.table_row_top));

        // A cached asset opens at once from its local path; otherwise a non-cancellable spinner is
        // shown and DocumentOpenTask is handed the load.
        CachedAsset asset = document.content();
        if (CachedAsset.isCached(asset))
            setupWebView(asset.uri.getPath());
        else {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage(getString(R.string.task_documents));
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();

            asset.load(4, new DocumentOpenTask(this, asset, 1), null);
        }

        // The back and forward buttons may already exist, so their enabled state is synced with
        // the new WebView.
        updateNavigationButtons();
    }


    //region ScriptInterface

    @Override
    @JavascriptInterface
    public void ready() {
    }

    /**
     * Empty bridge callbacks; the page can call them without effect.
     */
    @Override
    @JavascriptInterface
    public void domReady() {
    }

    /**
     * Called from page script to replace the fragment title; resetSceneTitle restores the
     * document's own title.
     */
    @JavascriptInterface
    @Override
    public void setSceneTitle(String title) {
        setFragmentTitle(title);
    }

    @JavascriptInterface
    @Override
    public void resetSceneTitle() {
        setFragmentTitle(document.title());
    }

    /**
     * Keys the JSON leaves out keep their current value, and animated defaults to true; for
     * example {"toolbarHidden":true} hides the toolbar and leaves the navigation bar as it is.
     */
    @JavascriptInterface
    @Override
    public void configureBars(String json) {
        // Malformed JSON or a failure in the host is swallowed, so the bars stay as they were.
        try {
            JSONObject obj = new JSONObject(json);

            boolean navigationBarHidden = document.isNavigationBarHidden();
            boolean toolbarHidden = document.isToolbarHidden();

            document.setToolbarHidden(obj.optBoolean("toolbarHidden", toolbarHidden));
            document.setNavigationBarHidden(obj.optBoolean("navigationBarHidden", navigationBarHidden));

            boolean animated = obj.optBoolean("animated", true);

            // The navigation bar flag goes to schedulePopUpdate and the toolbar flag to
            // schedulePushUpdate, each read back after the setters above.
            final NavigationControllerFragment navigator = findFragmentHost();
            navigator.schedulePopUpdate(document.isNavigationBarHidden(), animated);
            navigator.schedulePushUpdate(document.isToolbarHidden(), animated);
        } catch (Exception exc) {
        }
    }

    /**
     * Closing waits 200 ms before EmbeddedUserUpdateTask mode 2 runs.
     */
    @Override
    @JavascriptInterface
    public void close() {
        Handler handler = new Handler();
        handler.postDelayed(new EmbeddedUserUpdateTask(this, 2), 200L);
    }

    /**
     * "is-complete" is required: without it getBoolean throws, the exception is swallowed and the
     * completion state does not change.
     */
    @Override
    @JavascriptInterface
    public void markDocumentAsComplete(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            boolean isComplete = jsonObject.getBoolean("is-complete");
            String completeAction = jsonObject.optString("complete-action");

            document.setCompleted(isComplete);

            if (isComplete) {
                final TPMainActivity activity = (TPMainActivity) getActivity();
                if (activity != null) {
                    Document nextDocument = Document.documentWithIdentifier(document.getNextDoc());

                    // With no next document, "continue" has nowhere to go and becomes "close"; for
                    // example {"is-complete":true,"complete-action":"continue"} on the last
                    // document closes it.
                    if (nextDocument == null && completeAction.contentEquals("continue"))
                        completeAction = "close";

                    // The action is carried out on the UI thread, because bridge calls arrive on a
                    // background thread.
                    activity.runOnUiThread(new LoaderCallback(this, completeAction, activity, nextDocument, 4));
                }
            }
        } catch (Exception exc) {
        }
    }

    @Override
    @JavascriptInterface
    public void setComplete() {
        document.setCompleted(true);
    }

    @Override
    @JavascriptInterface
    public void setIncomplete() {
        document.setCompleted(false);
    }

    /**
     * Runs only while the fragment is still attached, using EmbeddedUserUpdateTask mode 0.
     */
    @Override
    @JavascriptInterface
    public void promptForLogin() {
        runOnUiThreadIfAttached(new EmbeddedUserUpdateTask(this, 0));
    }

    /**
     * Runs the stored pendingAction against form.pdf in documentDirectory once the form data has
     * been written to formDataFilePath.
     */
    public final void performPendingAction(String formDataFilePath) {
        String path = documentDirectory + "/form.pdf";
        FormDefinition form = formDefinition;

        Activity a;
        String t;

        Log.v("formDataFilePath", formDataFilePath);

        if (new File(path).exists() && form != null) {
            try {
                if (new File(formDataFilePath).exists()) {
                    new JSONObject(StorageDirs.readString(new File(formDataFilePath)));
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        switch (pendingAction) {
            case 1: // Print
                if (StreamUtils.isPrintSupported()) {
                    PdfPrintDocumentAdapter printAdapter = new PdfPrintDocumentAdapter(path);
                    // The print service is taken from the print helper's activity, not from the
                    // activity field.
                    PrintManager printManager = (PrintManager) ((FragmentActivity) printHelper.payload)
                            .getSystemService(Context.PRINT_SERVICE);
                    if (printManager != null) {
                        printManager.print("Document", printAdapter, null);
                    }
                }
                else {
                    // Without print support, an error dialog built from the storage strings is
                    // shown instead.
                    String management = activity.getString(R.string.manage_storage);
                    String message = activity.getString(R.string.manage_storage_print_supported);
                    DialogUtils.showDialog(activity, activity.getString(R.string.Error), management, message, null);
                }
                break;
            // Preview opens form.pdf in a PdfViewerFragment, added from the UI thread through
            // TaskRunner mode 24.
            case 2: // Preview
                Fragment frag = new PdfViewerFragment();
                Bundle args = new Bundle();
                args.putString("title", title2);
                args.putString("pathToPdf", path);
                frag.setArguments(args);
                activity.runOnUiThread(new TaskRunner(24, this, frag));
                break;
            case 3: // Email
                a = activity;
                t = title2;

                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The file is shared through a FileProvider whose authority is the
                    // package_name string; any failure, including a path outside the provider's
                    // roots, is only printed.
                    Uri fileUri = FileProvider.getUriForFile(
                            a,
                            a.getResources().getString(R.string.package_name),
                            new File(path));

                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, t);

                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    a.startActivity(Intent.createChooser(intent, a.getString(R.string.send_mail_intent_title)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        Log.v("newPdfWithFilledData", "path =" + path);
    }

    /**
     * Each of print, preview, submit and email sets pendingAction and then calls this; the page's
     * jsonFormData() result comes back through the bridge into receiveFormJsonString.
     */
    public final void requestFormData() {
        // Showing the dialog and calling loadUrl both touch views, so both are posted to the UI
        // thread.
        runOnUiThread(progressDialog::show);
        // The page's print, preview, submit and email call this on the bridge's thread.
        runOnUiThread(() -> webView.loadUrl("javascript:(function() {  var myJsString = jsonFormData(); window.JavaScriptInterface.receiveFormJsonString(myJsString);})()"));
    }

    // Called from the page's script with the collected form data
    @Override
    @JavascriptInterface
    public void receiveFormJsonString(final String jsonData){
        // The progress dialog is dismissed even when the data is empty, so the spinner never stays
        // up.
        runOnUiThread(progressDialog::dismiss);

        if (jsonData != null && jsonData.length() > 0) {
            // Submit posts the data to the server instead of writing it to disk, so it never goes
            // through form validation.
            if (pendingAction == 5) {
                // The session cast assumes a UserSession whose identifier is a String; this
                // identifier and the device id go into the payload.
                TPEnvironment env = new TPEnvironment((String) ((UserSession) AccountManager.getInstance().session).identifier);
                String json = null;
                FMSWebserviceCommonRequestPayload request = new FMSWebserviceCommonRequestPayload(env);

                try {
                    // The page's JSON is sent as a nested string under "form-data", for example
                    // {"form-data":"{\"a\":1}","identifier":...,"deviceid":...}.
                    JSONObject obj = new JSONObject();
                    obj.put("form-data", jsonData);
                    obj.put("identifier", env.identifier);
                    obj.put("deviceid", env.deviceid);

                    json = obj.toString();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                if (json != null) {
                    // The target is "submit-form" under the session's base URI, posted as UTF-8
                    // JSON.
                    Uri submitUri = Uri.withAppendedPath((Uri) AppSession.getInstance().baseUri, "submit-form");
                    Request.Builder requestBuilder = TPServiceClient.newJsonRequest(submitUri);

                    String jsonBodyString = json;
                    String type = "application/json; charset=utf-8";
                    requestBuilder.post(StringRequestBodyKt.toRequestBody(jsonBodyString, MediaTypes.parse(type)));
                    final Request httpRequest = requestBuilder.build();

                    // The request runs on a new thread through TaskRunnable mode 20, away from
                    // both the bridge thread and the UI thread.
                    final Thread thread = new Thread(new TaskRunnable(20, httpRequest, this));
                    thread.start();
                }
            } else {
                // Print, preview and email write the data to userformdata.json so
                // performPendingAction and the submit dialog can read it.
                File formDataFile = new File(documentDirectory + "/userformdata.json");
                StorageDirs.writeString(jsonData, formDataFile);

                // Process the Form Fields. If there's something missing, present our error
                // list, then wait for the user to finish up
                // On the UI thread: this is called from the page's script.
                runOnUiThread(() -> {
                    // Preview (2) skips validation, so a half-filled form can still be previewed.
                    boolean shouldValidate = pendingAction != 2;
                    FormDefinition form = this.formDefinition;
                    if (form != null) {
                        // A form with no fields, or an empty field list after a failed parse, goes
                        // straight to performPendingAction.
                        if (form.getFields().size() > 0 && shouldValidate) {
                            FormSubmitDialog formSubmitDialog = new FormSubmitDialog(activity, formDefinition, this.documentDirectory, new MultiCallback(10, this, formDataFile.getAbsolutePath()));

                            int missingCount = formSubmitDialog.missingFields.size();
                            Dialog dialog = formSubmitDialog.dialog;
                            // With missing fields the dialog lists them for the user; with none,
                            // the dialog is dismissed.
                            if (missingCount > 0) {
                                formSubmitDialog.present();
                                dialog.show();
                            }
                            else
                                dialog.dismiss();
                        } else
                            performPendingAction(formDataFile.getAbsolutePath());
                    } else
                        performPendingAction(formDataFile.getAbsolutePath());
                });
            }
        } else {
            Log.v("receiveFormJsonString", " problem with js function which form json data, value = null or empty");
        }
    }

    @Override
    @JavascriptInterface
    public void setPreferredLocation(String identifier) {
        // An identifier that matches no known location is ignored.
        LocationInfo info = LocationInfo.findLocation(identifier);
        if (info != null) {
            TPMainActivity activity = (TPMainActivity) getActivity();
            if (activity != null)
                activity.runOnUiThread(new BackgroundTask(this, activity, info, 14));
        }
    }

    /**
     * Always asks for the camera when it is missing; the callback name is passed to the scan task.
     */
    @JavascriptInterface
    @Override
    public void scanQRCode(String callbackName) {
        checkCameraPermission(callbackName, true);
    }

    @JavascriptInterface
    @Override
    public void print() {
        pendingAction = 1;
        requestFormData();
    }

    @JavascriptInterface
    @Override
    public void preview() {
        pendingAction = 2;
        requestFormData();
    }

    @JavascriptInterface
    @Override
    public void submit() {
        pendingAction = 5;
        requestFormData();
    }

    @JavascriptInterface
    @Override
    public void email() {
        pendingAction = 3;
        requestFormData();
    }

    //endregion


    //region WebClientDelegate

    @Override
    public final boolean shouldOverrideUrlLoading(WebViewClientAdapter adapter,  WebView view, final WebResourceRequest request) {
        // Returning true means the app has handled the URL and the WebView must not load it; false
        // lets the WebView load it.
        Uri uri = request.getUrl();

        // The app's own links are handed to the activity ahead of every scheme check.
        if (activity != null && TPMainActivity.isTouchpointUrl(uri)) {
            activity.handleTouchpointUrl(uri, false);
            return true;
        }

        String scheme = uri.getScheme();
        String action = uri.getHost();

        if (scheme != null) {
            switch (scheme ) {
                // A zoomus link opens only if some app can handle it; either way it is consumed
                // through the return true after the switch.
                case "zoomus": {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, uri );
                    PackageManager packageManager = activity.getPackageManager( );

                    if( appIntent.resolveActivity( packageManager ) != null ) {
                        activity.startActivity( appIntent );
                    }

                    break;
                }
                case "http":
                case "https": {
                    // Web links in a TPEmbeddedDocument always leave for the browser; other
                    // documents use the "html-document-tapped-link-disposition" metadata, where
                    // any value but "webview" also means browser.
                    boolean shouldOpenInBrowser = document instanceof TPEmbeddedDocument;

                    if (!shouldOpenInBrowser) {
                        JSONObject meta = document.metadata();
                        if (meta != null) {
                            String disposition = meta.optString("html-document-tapped-link-disposition", "webview");
                            shouldOpenInBrowser = !disposition.equals("webview");
                        }
                    }

                    // With no activity the link cannot open outside, so false lets the WebView
                    // load it itself.
                    if (shouldOpenInBrowser) {
                        if (activity != null) {
                            activity.openInBrowser(uri);
                            return true;
                        }
                    }

                    return false;
                }
                // The dialer opens with the number filled in, and the page reloads.
                case "tel": {
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    activity.startActivity(intent);
                    view.reload();
                    return true;
                }
                // mailto fields are copied into a send Intent restricted to email apps; the page
                // then reloads.
                case "mailto": {
                    final MailTo mailTo = MailTo.parse(uri.toString());
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                    i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                    i.putExtra(Intent.EXTRA_CC, mailTo.getCc());
                    i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                    activity.startActivity(Intent.createChooser(i, activity.getString(R.string.send_email)));

                    view.reload();
                    return true;
                }
                case "formaction":
                    if (action != null) {
                        int index = -1;
                        switch (action){
                            case "set_preferred_location":
                                index = 0;
                                break;
                            case "submit":
                                index = 1;
                                break;
                            case "preview":
                                index = 2;
                                break;
                            case "email":
                                index = 3;
                                break;
                            case "print":
                                index = 4;
                                break;
                        }

                        switch (index){
                            case 0:
                                String identifier = uri.getLastPathSegment();
                                setPreferredLocation(identifier);
                                break;
                            case 1:
                                submit();
                                break;
                            case 2:
                                preview();
                                break;
                            case 3:
                                email();
                                break;
                            case 4:
                                print();
                                break;
                        }

                        // An unknown action host is still consumed, so nothing loads.
                        return true;
                    }

                    // A formaction URL with no host is left to the WebView.
                    return false;
                default:
                    return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Hides the progress dialog, so a spinner shown for a form request does not outlast a failed
     * load.
     */
    @Override
    public final void onReceivedError(WebViewClientAdapter adapter, WebView webView, WebResourceRequest request, WebResourceError error) {
        progressDialog.hide();
    }

    /**
     * Once the page has loaded, the library's locations and the preferred location are pushed into
     * it through its setFormData function.
     */
    @Override
    public final void onPageFinished(WebViewClientAdapter adapter, WebView webView, String url) {
        LocationSummary preferredLocation = null;
        JSONArray hospitals = new JSONArray();

        // Raw collections from the library are cast to LocationInfo, and each one becomes a
        // summary that is sorted by ItemComparator mode 2.
        Collection locations = document.library().getLocations().values();
        ArrayList<LocationSummary> summaries = new ArrayList<>();

        for (LocationInfo info : (Collection<LocationInfo>) locations)
            summaries.add(new LocationSummary(info));

        summaries.sort(new ItemComparator(2));

        for (LocationSummary summary : summaries) {
            JSONObject jh = new JSONObject();
            try {
                jh.put("id", summary.identifier);
                jh.put("name", summary.name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hospitals.put(jh);
        }
        // The preferred entry is the library's default location; when none exists, id, email,
        // phone and name all go out as "".
        LocationInfo trending = LocationInfo.findLocation(document.library().getDefaultLocationId());
        if (trending != null) {
            preferredLocation = new LocationSummary(trending);
        }
        JSONObject hData = new JSONObject();
        try {
            hData.put("id",(preferredLocation != null && preferredLocation.identifier != null) ? preferredLocation.identifier : "");
            String email = "";
            String phone = "";

            if (preferredLocation != null && preferredLocation.location != null) {
                LocationInfo info = preferredLocation.location;
                // Email is the first entry of getEmailDetails, and phone the first detail labelled
                // exactly "phone"; with no match each stays "".
                ArrayList contacts = info.getEmailDetails();
                if(contacts.size()>0){
                    email = ((ContactDetail) contacts.get(0)).value;
                }

                ArrayList phones = new ArrayList<>();
                ArrayList details = info.details;
                for (Object detailObject : details){
                    ContactDetail detail = (ContactDetail) detailObject;
                    if(detail .label.equals("phone")){
                        phones.add(detail);
                    }
                }

                if(phones.size()>0){
                    phone = ((ContactDetail) phones.get(0)).value;
                }
            }

            hData.put("email", email);
            hData.put("phone", phone);
            hData.put("name", (preferredLocation != null && preferredLocation.name != null) ? preferredLocation.name : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jData = new JSONObject();
        try {
            jData.put("locations", hospitals);
            jData.put("preferredLocation",hData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is placed inside a single-quoted JS string, so each backslash is doubled and
        // each ' becomes \'; for example O'Brien is sent as O\'Brien and reaches JSON.parse as
        // O'Brien.
        String jsonString = jData.toString().replaceAll("\\\\", "\\\\\\\\");
        jsonString = jsonString.replaceAll("'","\\\\\\'");

        webView.loadUrl("javascript: setFormData(JSON.parse('" + jsonString + "'));");

        updateNavigationButtons();
        // The page becomes visible only after its data has been injected.
        this.webView.setVisibility(View.VISIBLE);
    }

    //endregion


    //region ChromeClientDelegate

    @Override
    public final boolean onShowFileChooser(final WebChromeClientAdapter adapter, final WebView view, final ValueCallback filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        // The chooser work (TaskRunner mode 25) runs at once when the camera is allowed; otherwise
        // it runs through TaskRunner mode 26 once the permission answer comes back.
        final TaskRunner next = new TaskRunner(25, this, filePathCallback);
        final TPMainActivity activity = (TPMainActivity) findFragmentActivity();
        boolean _hasPermission = activity.hasPermissionGroup("camera");

        if (!_hasPermission) {
            activity.requestPermissionGroup("camera", new TaskRunner(26, this, next));
            return true;
        }
        // Returning true tells the WebView the app owns the callback and will answer it.
        next.run();
        return true;
    }

    @Override
    public final void onPermissionRequest(final WebChromeClientAdapter adapter, final PermissionRequest request) {
        // Only the document's own (local) pages may use the camera or microphone, each once the
        // user has allowed the app to.
        final TPMainActivity activity = (TPMainActivity) findFragmentActivity();
        // Requests from any scheme other than file are denied outright.
        if (activity == null || !"file".equals(request.getOrigin().getScheme())) {
            request.deny();
            return;
        }
        // Each resource is checked in order; only video and audio capture map to a permission
        // group, and other resources pass unchecked and are granted along with them.
        for (String resource : request.getResources()) {
            final String group = resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE) ? "camera"
                    : resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE) ? "microphone" : null;
            // Asks for the first missing group only; the re-entry re-checks every resource, so a
            // request for video and audio asks for the camera, then the microphone, then grants
            // both.
            if (group != null && !activity.hasPermissionGroup(group)) {
                // Asked again once the user has answered: granted goes on to the next device.
                activity.requestPermissionGroup(group, () -> {
                    if (activity.hasPermissionGroup(group)) onPermissionRequest(adapter, request);
                    else request.deny();
                });
                return;
            }
        }
        // Reached only when every camera or microphone group the request needs is already held.
        request.grant(request.getResources());
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(WebChromeClientAdapter adapter, String origin, GeolocationPermissions.Callback callback) {
        // Geolocation always asks for location when it is missing, before the page gets its
        // answer.
        requestLocationPermission(true, origin, callback);
    }

    /**
     * Full-screen content such as video is shown and hidden by the activity.
     */
    @Override
    public final void onShowCustomView(WebChromeClientAdapter adapter, View view, WebChromeClient.CustomViewCallback callback) {
        activity.showCustomView(view, callback);
    }

    @Override
    public final void onHideCustomView(WebChromeClientAdapter adapter) {
        activity.hideCustomView();
    }

    /**
     * Messages go to FileLogger with source and line when known; returning true marks them
     * handled, so the WebView does not log them again.
     */
    @Override
    public final boolean onConsoleMessage(WebChromeClientAdapter client,  ConsoleMessage consoleMessage) {
        if (consoleMessage != null && consoleMessage.message() != null) {
            String message = "Chrome console message: " + consoleMessage.message();
            if (consoleMessage.sourceId() != null && !consoleMessage.sourceId().isEmpty()) {
                message += "\n";
                message += "source: " + consoleMessage.sourceId() + " line: " + consoleMessage.lineNumber();
            }
            FileLogger.debug(message);
        }
        return true;
    }

    //endregion


    //region ReaderNavigator

    @Override
    public final void onPrevious() {
        // Back and forward move through the WebView's history, and reload re-fetches the current
        // page; each also refreshes the button states.
        webView.goBack();
        updateNavigationButtons();
    }

    @Override
    public final void onNext() {
        webView.goForward();
        updateNavigationButtons();
    }

    @Override
    public final void onOptions() {
        webView.reload();
        updateNavigationButtons();
    }

    /**
     * The primary button is stored as the forward button and the secondary one as the back button.
     */
    @Override
    public final void addPrimaryView(BarButtonItem forwardButton) {
        this.forwardButton = forwardButton;
    }

    @Override
    public final void addSecondaryView(BarButtonItem backButton) {
        this.backButton = backButton;
    }

    /**
     * This reader shows no extra bar button.
     */
    @Override
    public final boolean showsExtraButton() {
        return false;
    }

    //endregion


    public final void updateNavigationButtons() {
        // Null buttons are skipped, since bar buttons may be added after the page loads.
        if (this.backButton != null)
            this.backButton.setEnabled(this.webView.canGoBack());

        if (this.forwardButton != null)
            this.forwardButton.setEnabled(this.webView.canGoForward());
    }

    /**
     * Canonical paths remove ".." and links before the prefix test; the added separator keeps
     * "/a/doc_D2/x" from matching "/a/doc_D", and the directory itself does not count as inside.
     */
    private static boolean isWithinDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The working directory is "<source>_D"; copy errors are swallowed, and setupWebView then
     * finds no page to load.
     */
    public static void copyDocumentFile(String fromPath) {
        File toDir = new File(fromPath + "_D");
        toDir.mkdirs();

        Uri to = Uri.fromFile(toDir);
        Uri from = Uri.fromFile(new File(fromPath));

        try {
            StorageDirs.copy(StorageDirs.openStream(from), to);
        } catch (Exception e) {
        }
    }

    /**
     * Creates an empty JPEG named img_<yyyyMMdd_HHmmss>_<random>.jpg in the cache's "shareable"
     * directory.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";

        // A plain file named "shareable" would stop the directory from being made, so it is
        // deleted first.
        File shareablesDirectoryPath = new File ( activity.getCacheDir(), "shareable" );

        // Replace a plain file that is in the way of the shareables directory
         if ( shareablesDirectoryPath.exists() ) {
             if ( shareablesDirectoryPath.isDirectory() ) {
                 // Do nothing (this is what we want)
             } else {
                 // Delete the shareables file
                 shareablesDirectoryPath.delete();
             }
         }

        if ( !shareablesDirectoryPath.exists() ) {
             // Create the directory and any subdirectories needed to make it
             shareablesDirectoryPath.mkdirs();
        }

        // createTempFile adds random characters after the prefix, so two calls within the same
        // second do not collide.
        File image = File.createTempFile(  imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                shareablesDirectoryPath      /* directory */ );

        return image;
    }

    /**
     * Re-encodes any decodable image as a JPEG at quality 50 and deletes the source, with no size
     * check; on any failure the original file is kept.
     */
    public final String compressImageIfNeeded(String unprocessedImageUriString) {
        File imgFile;
        try {
            // The URI path is read as a local file path, for example file:/data/x.jpg becomes
            // /data/x.jpg.
            imgFile = new File( Uri.parse(unprocessedImageUriString).getPath() );
        } catch( Exception e ) {
            return unprocessedImageUriString;
        }

        // Catching Throwable also covers a null bitmap when decoding fails, so a broken image
        // falls back to the original.
        try(FileInputStream fileInputStream = new FileInputStream(imgFile)) {
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);

            File imgFile2 = createImageFile();
            try(OutputStream out = new FileOutputStream(imgFile2)) {
                if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
                    throw new Exception("Failed to save the image as a JPEG");
                }
                // The source is removed only after the compressed copy was written in full.
                imgFile.delete();
                imgFile = imgFile2;
            }
        } catch( Throwable e ) {
            // Keep the original image when it could not be compressed
        }

        // Always returns a file: URI of the file that remains, whether or not it was compressed.
        return "file:" + imgFile.getAbsolutePath();
    }

    /**
     * Call only after the WebView has been looked up; srcPath is the cached document file, and
     * "<srcPath>_D" becomes the working directory.
     */
    public final void setupWebView(String srcPath) {

        // Print helper, title and progress dialog are set up only while attached; without an
        // activity they stay unset.
        this.activity = (TPMainActivity) getActivity();
        if(this.activity != null) {
            printHelper = new NotificationPayload(19, this.activity);
            this.title2 = "";

            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setMessage(this.activity.getString(R.string.progress_dialog_msg));
            this.progressDialog.setCancelable(false);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        // Enable file access
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Local file pages may load both http and https resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Both clients forward to this fragment's delegate methods, and the bridge name must match
        // the "window.JavaScriptInterface" used in requestFormData.
        webView.setWebViewClient(new WebViewClientAdapter(this));
        webView.setWebChromeClient(new WebChromeClientAdapter(this));
        webView.addJavascriptInterface(this, "JavaScriptInterface");

        if (document instanceof TPEmbeddedDocument) {


            // An existing directory is reused and the copy is skipped, so the first copy made
            // stays in use.
            documentDirectory = srcPath + "_D";
            if (!(new File(documentDirectory)).exists())
                copyDocumentFile(srcPath);

            // Write the environment.js file into the directory
            writeEnvironmentScript(documentDirectory);

            try {
                // document.json supplies the page filename and the navigation flags.
                String jsonStr = StorageDirs.readString(new File(documentDirectory + "/document.json"));
                JSONObject jObj = new JSONObject(jsonStr);
                // Either a true "suppressNavigation" or a non-zero
                // "embedded_document_suppress_navigation" hides navigation.
                this.suppressNavigation = jObj.optBoolean("suppressNavigation", false);

                if (!this.suppressNavigation)
                    this.suppressNavigation = jObj.optInt("embedded_document_suppress_navigation", 0) != 0;

                String fileName = jObj.getString("filename");
                final File file = new File(documentDirectory, fileName);

                // The page loads only if it exists and resolves inside the working directory, so a
                // filename such as "../x.html" is not opened.
                if (file.exists() && isWithinDirectory(new File(documentDirectory), file)) {
                    // Write the platform.js file
                    StorageDirs.writeString(TPEmbeddedDocumentFragment.PLATFORM_DATA, new File(documentDirectory, "platform.js"));
                    webView.loadUrl("file:///" + file.getAbsolutePath());
                }

            } catch (JSONException jsex) {
                jsex.printStackTrace();
            }
        } else {
            this.documentDirectory = srcPath + "_D";
            if (!(new File(documentDirectory)).exists())
                copyDocumentFile(srcPath);

            // Write the environment.js file into the directory
            writeEnvironmentScript(documentDirectory);

            // Documents that are not TPEmbeddedDocument always use form.html and read their fields
            // from form.json.
            File file = new File(this.documentDirectory + "/form.html");
            if (file.exists()) {
                StorageDirs.writeString(TPEmbeddedDocumentFragment.PLATFORM_DATA, new File(documentDirectory, "platform.js"));
                webView.loadUrl("file:///" + file.getAbsolutePath());
            }

            // Parse the form
            File formFile = new File(this.documentDirectory + "/form.json");
            // Starts with an empty field list, so a missing or bad form.json still leaves a form
            // whose empty fields skip validation.
            FormDefinition form = new FormDefinition(23, false);
            form.fields = new ArrayList<>();

            float fontSize = 14.0f;
            try {
                String jsonStr = StorageDirs.readString(formFile);
                JSONObject jObj = new JSONObject(jsonStr);

                // A missing, empty or "null" font_size falls back to "14.0".
                String fontSizeStr = (jObj.optString("font_size").length() > 0 && !jObj.optString("font_size").equals("null")) ? jObj.optString("font_size") : "14.0";
                fontSize = Float.parseFloat(fontSizeStr);

                form.fields = new ArrayList<>();

                // Each field object is re-serialised and mapped onto TPFormField by name; a
                // JSONException partway through keeps the fields read so far.
                JSONArray elements = jObj.getJSONArray("fields");
                Gson ser = new Gson();

                for (int i = 0; i < elements.length(); i++) {
                    String fStr = elements.getJSONObject(i).toString();
                    TPFormField formField = ser.fromJson(fStr, TPFormField.class);
                    ((ArrayList) form.fields).add(formField);
                }
            } catch (JSONException jsex) {
                jsex.printStackTrace();
            }

            // Set even when parsing failed, so receiveFormJsonString always finds a form for these
            // documents.
            this.formDefinition = form;
        }
    }


    /**
     * The navigate action is added only when navigation is not suppressed; the metadata key is
     * consulted only while the flag is false.
     */
    @Override
    public final ActionSet getFragment() {
        ActionSet registry = super.getFragment();
        if (!this.suppressNavigation) {
            JSONObject meta = document.metadata();
            if (meta != null)
                this.suppressNavigation = meta.optBoolean("embedded-document-suppress-navigation", false);
        }

        if (!this.suppressNavigation)
            ((HashSet) registry.value).add(ActionType.navigate);

        return registry;
    }

    @Override
    public final ViewRegistry getViewRegistry() {
        return this;
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateNavigationButtons();
    }

    /**
     * Rewrites environment.js and then calls the page's ReloadDocument(), so the page can read
     * fresh values without reloading itself.
     */
    @Override
    public final void onDocumentLoaded() {
        writeEnvironmentScript(this.documentDirectory);
        webView.evaluateJavascript("ReloadDocument();", null);
    }

    /**
     * Builds the Environment object and writes it to environment.js as "var Environment = {...};".
     */
    public final void writeEnvironmentScript(String path) {

        Environment env = new Environment();

        Environment.Application app = new Environment.Application();
        app.identifier = com.tornetec.tp.dakotashy.Application.getInstance().getAppId();

        Environment.Device device = new Environment.Device();
        device.identifier = DeviceUtils.getDeviceId();
        // OS and language are fixed strings, not read from the device.
        device.os = "androidos";
        device.language = "en";

        Environment.Scene scene = new Environment.Scene();
        scene.navigationBarHidden = document.isNavigationBarHidden();
        scene.toolbarHidden = document.isToolbarHidden();

        Environment.Document doc = new Environment.Document();
        doc.identifier = this.document.identifier();
        doc.title = this.document.title();

        Bundle arguments = getArguments();
        if (arguments != null) {
            String launch = arguments.getString("launchingURL");
            if (!TextUtils.isEmpty(launch) ) {
                Uri uri = Uri.parse(launch);
                doc.fragment = uri.getFragment();
                Set<String> params = uri.getQueryParameterNames();
                if (!params.isEmpty()) {
                    doc.queryParams = new HashMap<>();
                    for(String param : params) {
                        String value = uri.getQueryParameter(param);
                        // Empty query values are stored as null, not as "".
                        if(TextUtils.isEmpty(value)) {
                            value = null;
                        }
                        doc.queryParams.put(param, value);
                    }
                }
            }
        }

        Environment.Server server = new Environment.Server();
        // Server details give the page the base URI and the app's protocol version string.
        server.baseURL = DocumentShareHelper.getBaseUri().toString();
        server.protocolVersion = com.tornetec.tp.dakotashy.Application.getInstance().getString(R.string.ProtocolVersion);

        Placeholder state = new Placeholder();
        AbstractCollection keys = Registry.getInstance().keys;
        if (keys != null) {
            String[] keyArray = (String[]) keys.toArray(new String[0]);
        }

        env.application = app;
        env.server = server;
        env.document = doc;
        env.device = device;
        env.user = TPEmbeddedDocumentFragment.buildCurrentUser();
        env.scene = scene;
        env.state = state;

        double versioning = -1.0;
        FieldNamingStrategy nameStrategy = FieldNamingPolicy.IDENTITY;
        HashMap typeSerializers = new HashMap<>();
        ArrayList deserializerExStrategies = new ArrayList<>( );
        ArrayList serializerExStrategies = new ArrayList<>( );
        ToNumberStrategy filter = ToNumberPolicy.DOUBLE;
        ToNumberStrategy formatter = ToNumberPolicy.LAZILY_PARSED_NUMBER;
        ArrayDeque decorators = new ArrayDeque<>( );
        LongSerializationPolicy exposure = LongSerializationPolicy.DEFAULT;

        Objects.requireNonNull(exposure);

        int initCapacity = serializerExStrategies.size() + deserializerExStrategies.size() + 3;
        ArrayList strategies = new ArrayList<>(initCapacity);
        strategies.addAll(deserializerExStrategies);
        Collections.reverse(strategies);

        ArrayList reversed = new ArrayList<>(serializerExStrategies);
        Collections.reverse(reversed);
        strategies.addAll(reversed);

        boolean flag = false;
        HashMap serializersCopy = new HashMap<>( typeSerializers );
        new ArrayList<>( deserializerExStrategies );
        new ArrayList<>( serializerExStrategies );
        ArrayList decoratorList = new ArrayList<>( decorators );

        // Identity naming keeps JSON keys equal to the field names, for example
        // navigationBarHidden.
        Gson serializer = new GsonBuilder().setFieldNamingStrategy(nameStrategy).setLongSerializationPolicy(exposure)
                .setObjectToNumberStrategy(filter).setNumberToNumberStrategy(formatter).create();

        String environment = "var Environment = " + serializer.toJson(env) + ";";

        // The file sits next to the page, where the page's scripts can load it.
        StorageDirs.writeString(environment, new File(path, "environment.js"));
    }

    /**
     * With force and no permission, the user is asked and BackgroundTask mode 15 answers the page
     * afterwards; otherwise the page gets the current state at once, and the answer is not
     * retained.
     */
    public final void requestLocationPermission(boolean force, String origin, GeolocationPermissions.Callback callback) {

        TPMainActivity activity = (TPMainActivity) findFragmentActivity();
        boolean _hasPermission = activity.hasPermissionGroup("location");

        if (force && !_hasPermission) {
            activity.requestPermissionGroup("location", new BackgroundTask(this, origin, callback, 15));
            return;
        }

        callback.invoke(origin, _hasPermission, false);
    }

    /**
     * Builds the page's user entry from the "fms_preferences" store.
     */
    public static Environment.User buildCurrentUser() {
        Environment.User u = new Environment.User();
        String email = AppLog.getPreference("fms_preferences", "Email");
        String identifier = AppLog.getPreference("fms_preferences", "Id");
        String lastName = AppLog.getPreference("fms_preferences", "Last");
        String firstName = AppLog.getPreference("fms_preferences", "First");

        String m = AppLog.getPreference("fms_preferences", "Method");
        u.firstName = firstName;
        u.lastName = lastName;
        u.email = email;
        u.identifier = identifier;
        // Any sign-in method other than "anonymous" counts as authenticated.
        u.isAuthenticated = !m.equals("anonymous");
        // The access token is included only when it is non-empty.
        String wildApricotAccessToken = AppLog.getPreference("fms_preferences", "wildApricotAccessToken");
        if (!TextUtils.isEmpty(wildApricotAccessToken))
            u.token = wildApricotAccessToken;
        return u;
    }

    /**
     * With force and no camera permission, BarcodeScanTask mode 0 runs after the request;
     * otherwise mode 1 runs on the UI thread at once.
     */
    public final void checkCameraPermission(String cb, boolean force) {
        TPMainActivity activity = (TPMainActivity) findFragmentActivity();
        if (force && !activity.hasPermissionGroup("camera")) {
            activity.requestPermissionGroup("camera", new BarcodeScanTask(this, cb, 0));
            return;
        }
        runOnUiThread(new BarcodeScanTask(this, cb, 1));
    }

    @Keep
    @SuppressWarnings("unused")
    public static class Environment {
        Application application;
        Server server;
        Document document;
        Device device;
        Placeholder state;
        Scene scene;
        User user;

        private Environment() {}

        @Keep
        @SuppressWarnings("unused")
        public static class User {
            /**
             * Serialised as Environment.user; isAuthenticated and token come from
             * buildCurrentUser.
             */
            boolean isAuthenticated;
            String email;
            String firstName;
            String lastName;
            String identifier;
            String token;

            private User() {}
        }

        @Keep
        @SuppressWarnings("unused")
        public static class Application {
            String identifier;

            private Application() {}
        }

        @Keep
        @SuppressWarnings("unused")
        public static class Device {
            String identifier;
            String os;
            String language;

            private Device() {}
        }

        @Keep
        @SuppressWarnings("unused")
        public static class Server {
            String baseURL;
            String protocolVersion;

            private Server() {}
        }

        @Keep
        @SuppressWarnings("unused")
        public static class Document {
            String identifier;
            String title;
            String fragment;
            Map<String,String> queryParams;

            private Document() {}
        }

        @Keep
        @SuppressWarnings("unused")
        public static class Scene {
            boolean toolbarHidden;
            boolean navigationBarHidden;

            private Scene() {}
        }
    }
}
