/*
 * Lets a WebChromeClientAdapter hand its callbacks to a delegate object, where each default method
 * passes the same arguments straight back to the adapter's matching super-prefixed method. An
 * implementer overrides only the callbacks it wants to change and keeps the adapter's own handling
 * for the rest. The adapter comes in as the first argument, so an override can still call through
 * to it for cases it does not handle.
 */
package app.common;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface ChromeClientDelegate {
    default void onGeolocationPermissionsShowPrompt(WebChromeClientAdapter adapter,
                                                    String origin,
                                                    GeolocationPermissions.Callback cb) {
        adapter.superOnGeolocationPermissionsShowPrompt(origin, cb);
    }

    /**
     * The boolean from the adapter's super call is returned unchanged; an override that shows its
     * own chooser decides this result itself.
     */
    default boolean onShowFileChooser(WebChromeClientAdapter adapter,
                                      WebView webView,
                                      ValueCallback filePathCallback,
                                      WebChromeClient.FileChooserParams fileChooserParams) {
        return adapter.superOnShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    default void onHideCustomView(WebChromeClientAdapter adapter) {
        adapter.superOnHideCustomView();
    }

    default boolean onConsoleMessage(WebChromeClientAdapter adapter,
                                     ConsoleMessage consoleMessage) {
        return adapter.superOnConsoleMessage(consoleMessage);
    }

    default void onShowCustomView(WebChromeClientAdapter adapter,
                                  View view,
                                  WebChromeClient.CustomViewCallback callback) {
        adapter.superOnShowCustomView(view, callback);
    }

    default void onProgressChanged(WebChromeClientAdapter adapter,
                                   WebView view,
                                   int newProgress) {
        adapter.superOnProgressChanged(view, newProgress);
    }

    default void onPermissionRequest(WebChromeClientAdapter adapter,
                                     PermissionRequest request) {
        adapter.superOnPermissionRequest(request);
    }
}
