/*
 * Fragment that shows a document in a WebView. It loads the urlToShow argument or, failing that, a
 * share url derived from the document: the HTML document's own address, or an online viewer link
 * for a file document. Because it is both web client delegates, link taps, progress, full-screen
 * views, location prompts and file uploads all come back here. As reader navigator, its back,
 * forward and options actions drive the WebView history. Toolbar buttons arrive through the
 * ViewRegistry methods and are enabled to match that history. The paused flag, set from onStop or
 * onDestroyView until onStart, keeps the progress bar from being changed while the fragment is not
 * started.
 */
package com.zalnolin.touchpoint.fragments;


import com.tornetec.tp.dakotashy.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import actions.ActionSet;
import ui.actions.ActionType;
import ui.actions.ReaderNavigator;
import ui.actions.ViewRegistry;
import app.common.FileLogger;
import app.common.WebChromeClientAdapter;
import app.common.ChromeClientDelegate;
import app.common.WebViewClientAdapter;
import app.common.WebClientDelegate;
import androidx.core.content.ContextCompat;
import app.ui.BarButtonItem;

import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.fmslib.ui.FMSWebView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.documents.TPFileDocument;
import com.zalnolin.touchpoint.model.documents.TPHTMLDocument;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
public class WebDocumentFragment
    extends DocumentFragment
    implements ReaderNavigator, ViewRegistry, WebClientDelegate, ChromeClientDelegate
{
    // Toolbar buttons set by addSecondaryView and addPrimaryView; both are null until the toolbar
    // supplies them.
    public BarButtonItem backButton = null;
    public BarButtonItem forwardButton = null;

    public FMSWebView webView;
    public ProgressBar loadingBar;
    public FrameLayout customViewContainer;

    // The WebView's callback for the open file chooser request, answered in onActivityResult.
    public ValueCallback fileChooserCallback;

    public boolean paused;

    @Override
    public final void onGeolocationPermissionsShowPrompt(WebChromeClientAdapter adapter,String origin, GeolocationPermissions.Callback callback)
    {
        // Ask the user, and apply the answer to this request without remembering the decision.
        FragmentActivity activity = getActivity();
        // Without an activity no dialog can be shown, so the request is denied.
        if (activity == null)
        {
            callback.invoke(origin, false, false);
            return;
        }
        new AlertDialog.Builder(activity)
            .setMessage(origin + " would like to use your location.")
            .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
            .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
            .show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 1235 is the request code used by onShowFileChooser. parseResult gives null when nothing
        // was picked, and that value is still delivered so the WebView's request completes.
        if (requestCode == 1235)
        {
            Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            fileChooserCallback.onReceiveValue(result);
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final FMSToolbar getToolbar()
    {
        return rootView.findViewById(R.id.web_document_toolbar);
    }

    @Override
    public final void onDocumentViewCreated(View v)
    {
        // Shares the document's share url as plain text, with the title as subject, through the
        // system chooser.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getDocumentShareUrl());
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, document.title());
        startActivity(Intent.createChooser(intent, getString(R.string.share_document_via)));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The superclass view is discarded; this layout is kept in rootView, which onViewCreated
        // and getToolbar read.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_web_document, container, false);
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        // Marked paused before teardown so late progress callbacks leave the progress bar alone.
        paused = true;
        super.onDestroyView();
    }

    // Called after each back, forward or reload action, after each finished page, and at the end
    // of onViewCreated.
    public final void updateNavButtons()
    {
        if (backButton != null)
        {
            backButton.setEnabled(webView.canGoBack());
        }
        if (forwardButton != null)
        {
            forwardButton.setEnabled(webView.canGoForward());
        }
    }

    public final String getDocumentShareUrl()
    {
        // Stays null for any document that is neither an HTML nor a file document.
        String url = null;
        if (document instanceof TPHTMLDocument)
        {
            url = ((TPHTMLDocument)document).documentURL().toString();
        }
        else if (document instanceof TPFileDocument)
        {
            CachedAsset cachedAsset = document.content();
            // Builds imageUri/folder/fileName from the cached asset; for example, folder docs and
            // file a.pdf give imageUri/docs/a.pdf. That url is then encoded as the url query
            // parameter of the embedded viewer link.
            String fileUrl = Uri.withAppendedPath(Uri.withAppendedPath(cachedAsset.library.imageUri,cachedAsset.folder),cachedAsset.fileName).toString();
            url = "http://drive.google.com/viewerng/viewer?embedded=true";
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("url",fileUrl);
            url = builder.build().toString();
        }
        return url;
    }

    @Override
    public final void onPrevious()
    {
        webView.goBack();
        updateNavButtons();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        webView.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        webView.onResume();
    }

    @Override
    public final boolean onShowFileChooser(WebChromeClientAdapter adapter,WebView webView,ValueCallback filePathCallback,WebChromeClient.FileChooserParams fileChooserParams)
    {
        if (getActivity() == null)
            return false;
        try {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String[] fileExtensions = fileChooserParams.getAcceptTypes();
            Intent[] infoIntents = new Intent[0];
            Set<String> mimeTypes = new HashSet<>();
            // Each accept type is treated as a file extension: its first dot is removed and it is
            // mapped to a MIME type (pdf gives application/pdf). Types with no known mapping are
            // dropped, and duplicates collapse in the set.
            for (String extension : fileExtensions)
            {
                extension = extension.replaceFirst("\\.", "");
                String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                if (mimeType != null)
                {
                    mimeTypes.add(mimeType);
                }
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The base type accepts anything, and EXTRA_MIME_TYPES narrows it to the collected
            // types; an empty set is sent as an empty array.
            intent.setType("*/*");

            intent.putExtra(Intent.EXTRA_MIME_TYPES,mimeTypes.toArray(new String[0]));

            // Stored before launching so that onActivityResult can answer it.
            fileChooserCallback = filePathCallback;
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);

            CharSequence dialogTitle = fileChooserParams.getTitle();
            if (dialogTitle != null)
            {
                chooserIntent.putExtra(Intent.EXTRA_TITLE, dialogTitle);
            }

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, infoIntents);

            startActivityForResult(chooserIntent, 1235);
            return true;
        } catch (Throwable t)
        {
            // Any failure is logged and false is returned, telling the WebView that no chooser was
            // shown.
            FileLogger.log("Failed to start activity for file chooser", 1, t);
            return false;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebViewClientAdapter adapter,WebView view, WebResourceRequest request)
    {
        // Hand app urls over to the main activity
        Uri uri = request.getUrl();

        TPMainActivity activity = (TPMainActivity)getActivity();
        // App urls go to the main activity, and returning true stops the WebView from loading
        // them.
        if (activity != null && TPMainActivity.isTouchpointUrl(uri))
        {
            activity.handleTouchpointUrl(uri,false);
            return true;
        }

        switch (uri.getScheme())
        {
            // Dial and email links are handed to other apps, the current page is reloaded, and
            // true stops the WebView from loading the link.
            case "tel":
                {
                    Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                    startActivity(intent);
                    view.reload();
                    return true;
                }
            case "mailto":
                {
                    // Recipient, subject, cc and body are parsed from the mailto link and copied
                    // into the email intent.
                    MailTo mailUri = MailTo.parse(uri.toString());
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{mailUri.getTo()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, mailUri.getSubject());
                    intent.putExtra(Intent.EXTRA_CC, mailUri.getCc());
                    intent.putExtra(Intent.EXTRA_TEXT, mailUri.getBody());
                    startActivity(Intent.createChooser(intent, getString(R.string.send_email_via)));
                    view.reload();
                    return true;
                }
            case "zoomus":
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                        // There is an app available that accepts a zoomus: URL
                        startActivity(intent);
                    }
                    // Returning true keeps the WebView from loading the zoomus: URL itself.
                    return true;
                }
            case "http":
            case "https":
                {
                    // Web links stay in the WebView unless the document metadata sets
                    // html-document-tapped-link-disposition to something other than webview; a
                    // missing key falls back to webview. Those links open in the browser, but only
                    // when an activity is present.
                    JSONObject metadata = document.metadata();
                    if (metadata != null)
                    {
                        String destinationName = "webview";
                        destinationName = metadata.optString("html-document-tapped-link-disposition",destinationName);
                        if (!destinationName.equals("webview"))
                        {
                            if (activity != null)
                            {
                                activity.openInBrowser(uri);
                                return true;
                            }
                        }
                    }
                    break;
                }
        }
        // False lets the WebView load the url itself.
        return false;
    }

    @Override
    public final void onHideCustomView(WebChromeClientAdapter adapter)
    {
        FragmentActivity activity = getActivity();
        if (activity instanceof TPMainActivity)
        {
            ((TPMainActivity)activity).hideCustomView();
        }
    }

    @Override
    public final void onStart()
    {
        paused = false;
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        paused = true;
        super.onStop();
    }

    @Override
    public final ActionSet getFragment()
    {
        ActionSet fragment = super.getFragment();

        // HTML documents add the navigate action to the set from the superclass.
        if (document instanceof TPHTMLDocument)
        {
            ((HashSet) fragment.value).add(ActionType.navigate);
        }

        return fragment;
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);

        webView = rootView.findViewById(R.id.web_document_view);
        loadingBar = rootView.findViewById(R.id.web_document_progress);

        Bundle extras = getArguments();
        if (extras != null)
        {
            String url = extras.getString("urlToShow");
            String title = extras.getString("title");
            if (title == null)
                title = "";

            setFragmentTitle(title);

            if (url == null)
            {
                url = getDocumentShareUrl();
            }

            // The bar is shown only while the fragment is started.
            if (!paused && loadingBar.getVisibility() == View.GONE)
            {
                loadingBar.setVisibility(View.VISIBLE);
            }

            // Pages get JavaScript, pop-up windows, built-in zoom, DOM storage and database
            // storage.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);

            webView.setWebViewClient(new WebViewClientAdapter(this));


            // The chrome client, which delivers progress, custom views, location prompts and file
            // choosing, is attached only when there is a url. Without one, the bar is hidden and
            // nothing is loaded.
            if (url != null && url.length() > 0)
            {
                webView.setWebChromeClient(new WebChromeClientAdapter(this));
                webView.loadUrl(url);
            }
            else
            {
                if (!paused)
                {
                    loadingBar.setVisibility(View.GONE);
                }
            }

        }
        // Runs even when there are no arguments, then syncs the buttons with the WebView history.
        customViewContainer = rootView.findViewById(R.id.custom_view_container);
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            customViewContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.web_custom_view_background));
        }

        updateNavButtons();
    }

    @Override
    public final void onPageFinished(WebViewClientAdapter adapter,WebView view, String url)
    {
        updateNavButtons();
    }

    @Override
    public final void onShowCustomView(WebChromeClientAdapter adapter,View view, WebChromeClient.CustomViewCallback callback)
    {
        FragmentActivity activity = getActivity();
        if (activity instanceof TPMainActivity)
        {
            ((TPMainActivity)activity).showCustomView(view, callback);
        }
    }

    @Override
    public final void onProgressChanged(WebChromeClientAdapter adapter,WebView view, int newProgress)
    {
        // At 100 percent the bar is hidden only once the page has a url and the fragment is
        // started; below 100 it is shown again if it was hidden.
        if (newProgress == 100)
        {
            // Only hide once the page URL is known.
            if (view.getUrl() == null || paused)
                return;
            loadingBar.setVisibility(View.GONE);
        } else if (!paused && loadingBar.getVisibility() == View.GONE) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean showsExtraButton()
    {
        return true;
    }

    @Override
    public final void addPrimaryView(BarButtonItem navButton)
    {
        // The toolbar supplies these buttons (next here, previous below). Until it does,
        // updateNavButtons skips them.
        forwardButton = navButton;
    }

    @Override
    public final void addSecondaryView(BarButtonItem navButton)
    {
        backButton = navButton;
    }

    @Override
    public final void onNext()
    {
        webView.goForward();
        updateNavButtons();
    }

    @Override
    public final void onOptions()
    {
        // The options action reloads the current page.
        webView.reload();
        updateNavButtons();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    // Returns this fragment, so its addPrimaryView and addSecondaryView receive the forward and
    // back buttons.
    @Override
    public final ViewRegistry getViewRegistry()
    {
        return this;
    }

}
