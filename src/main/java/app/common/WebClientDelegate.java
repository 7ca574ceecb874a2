/*
 * Lets a WebViewClientAdapter route its page-loading callbacks to a delegate, where each default
 * method sends the same arguments back to the adapter's matching super-prefixed method. Overriding
 * one method changes only that callback. The adapter argument lets the override fall back to the
 * default handling for cases it skips.
 */
package app.common;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebClientDelegate {
    /**
     * The adapter's boolean is returned as is, so an override decides here whether the WebView
     * loads the request itself.
     */
    default boolean shouldOverrideUrlLoading(WebViewClientAdapter adapter,
                                             WebView view,
                                             WebResourceRequest request) {
        return adapter.superShouldOverrideUrlLoading(view, request);
    }

    default void onReceivedError(WebViewClientAdapter adapter,
                                 WebView view,
                                 WebResourceRequest request,
                                 WebResourceError error) {
        adapter.superOnReceivedError(view, request, error);
    }

    default void onPageFinished(WebViewClientAdapter adapter,
                                WebView view,
                                String url) {
        adapter.superOnPageFinished(view, url);
    }

    default void onReceivedSslError(WebViewClientAdapter adapter,
                                    WebView view,
                                    SslErrorHandler handler,
                                    SslError error) {
        adapter.superOnReceivedSslError(view, handler, error);
    }

    default void onReceivedHttpError(WebViewClientAdapter adapter,
                                     WebView view,
                                     WebResourceRequest request,
                                     WebResourceResponse errorResponse) {
        adapter.superOnReceivedHttpError(view, request, errorResponse);
    }
}
