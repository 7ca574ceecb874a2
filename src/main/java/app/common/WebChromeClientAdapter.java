/*
 * Sends some WebView chrome callbacks to a ChromeClientDelegate and leaves the rest to the
 * WebChromeClient defaults. Only geolocation prompts, custom view show and hide, progress, file
 * chooser, permission requests and the ConsoleMessage form of console logging go to the delegate,
 * and each of these passes this adapter as the first argument. Every other override calls super
 * whether or not a delegate is set. The superOn methods let the delegate run the default behavior
 * directly, because calling the overridden method would route the call back to the delegate.
 */
package app.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;


public final class WebChromeClientAdapter extends WebChromeClient {
    /**
     * Set once in the constructor; each callback checks it for null on every call to choose
     * between delegate and default.
     */
    public final ChromeClientDelegate owner;

    /**
     * A null delegate leaves owner null, and every callback then uses the default.
     */
    public WebChromeClientAdapter(ChromeClientDelegate fragment) {
        owner = fragment;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Both branches return the base poster, so the delegate has no say in the video poster.
        if (owner != null) {
            return super.getDefaultVideoPoster();
        } else {
            return super.getDefaultVideoPoster();
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The loading view also comes from the base class in both branches.
        if (owner != null) {
            return super.getVideoLoadingProgressView();
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // Visited history is left to the base class whether or not a delegate is set.
        if (owner != null) {
            super.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Closing a window is not reported to the delegate.
        if (owner != null) {
            super.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // The legacy three-argument console callback is never forwarded; only the ConsoleMessage
        // form further down reaches the delegate.
        if (owner != null) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
        // New window requests get the base result in both branches, so the delegate cannot open
        // popup windows through this adapter.
        if (owner != null) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        } else {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                        long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Database quota requests go to the base class in both branches.
        if (owner != null) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        // Hiding the geolocation prompt is not forwarded, so the delegate only sees the show
        // request.
        if (owner != null) {
            super.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The delegate gets the origin and the callback and answers the prompt through that
        // callback; it can fall back on superOnGeolocationPermissionsShowPrompt.
        if (owner != null) {
            owner.onGeolocationPermissionsShowPrompt(this, origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        // The delegate receives this adapter so it can run superOnHideCustomView after its own
        // cleanup.
        if (owner != null) {
            owner.onHideCustomView(this);
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Alert, beforeunload, confirm and prompt dialogs from the page are all handled by the
        // base class in both branches.
        if (owner != null) {
            return super.onJsAlert(view, url, message, result);
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (owner != null) {
            return super.onJsBeforeUnload(view, url, message, result);
        } else {
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (owner != null) {
            return super.onJsConfirm(view, url, message, result);
        } else {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (owner != null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onJsTimeout() {
        // The script timeout callback returns the base result in either case.
        if (owner != null) {
            return super.onJsTimeout();
        } else {
            return super.onJsTimeout();
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Per WebChromeClient the request must be granted or denied; the base version denies it,
        // so without a delegate pages get no camera or microphone access through this path.
        if (owner != null) {
            owner.onPermissionRequest(this, request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        // Cancellation is not forwarded, so a delegate holding a request from onPermissionRequest
        // gets no notice here when the page withdraws it.
        if (owner != null) {
            super.onPermissionRequestCanceled(request);
        } else {
            super.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress values run from 0 to 100 and reach the delegate together with the WebView they
        // belong to.
        if (owner != null) {
            owner.onProgressChanged(this, view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        // Icon, title, touch icon and focus callbacks below all go to the base class in both
        // branches.
        if (owner != null) {
            super.onReceivedIcon(view, icon);
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (owner != null) {
            super.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (owner != null) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (owner != null) {
            super.onRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback resultCallback) {
        // The requestedOrientation value is dropped when forwarding, so the delegate receives the
        // same call as the two-argument form; without a delegate the orientation still reaches the
        // base class.
        if (owner != null) {
            owner.onShowCustomView(this, view, resultCallback);
        } else {
            super.onShowCustomView(view, requestedOrientation, resultCallback);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback resultCallback) {
        // The two-argument form is forwarded the same way as the three-argument form above.
        if (owner != null) {
            owner.onShowCustomView(this, view, resultCallback);
        } else {
            super.onShowCustomView(view, resultCallback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The delegate's boolean is returned as is; per WebChromeClient, true means the delegate
        // now owns filePathCallback and must invoke it, passing null to cancel.
        if (owner != null) {
            return owner.onShowFileChooser(this, webView, filePathCallback, fileChooserParams);
        } else {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // The delegate's result is returned directly; per WebChromeClient, true marks the message
        // as handled.
        if (owner != null) {
            return owner.onConsoleMessage(this, message);
        } else {
            return super.onConsoleMessage(message);
        }
    }

    /**
     * Calls the two-argument base version without the delegate check; a delegate calling
     * onShowCustomView here instead would be routed back to itself.
     */
    public void superOnShowCustomView(View view, CustomViewCallback resultCallback) {
        super.onShowCustomView(view, resultCallback);
    }

    /**
     * Lets the delegate run the base hide step without re-entering its own onHideCustomView.
     */
    public void superOnHideCustomView() {
        super.onHideCustomView();
    }

    /**
     * Base progress handling, reached without going through the delegate.
     */
    public void superOnProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    /**
     * Returns the base file chooser result, for a delegate that decides not to show its own
     * chooser.
     */
    public boolean superOnShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * Base permission handling for a delegate that does not want to decide the request itself.
     */
    public void superOnPermissionRequest(PermissionRequest request) {
        super.onPermissionRequest(request);
    }

    /**
     * Base geolocation prompt handling, reached without going through the delegate.
     */
    public void superOnGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * Returns the base result for a ConsoleMessage without asking the delegate again.
     */
    public boolean superOnConsoleMessage(ConsoleMessage message) {
        return super.onConsoleMessage(message);
    }

}
