/*
 * Shows a SAML sign-in page in a web view and receives the result through a JavaScript bridge.
 * onViewCreated adds a "library" query parameter carrying the app id to the configured URL, stores
 * the result as loginUri, registers the bridge and loads the page. When page script calls
 * authSuccess with JSON, the handler moves to the view's thread and checks that the current page
 * shares loginUri's scheme, host and port. It then parses the payload with Gson and, on success,
 * passes a SAML-method request and the response to authListener before dismissing.
 */
package com.zalnolin.touchpoint.fragments;

import com.tornetec.tp.dakotashy.R;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.ui.FMSWebView;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponsePayload;

import com.google.gson.Gson;
import app.common.ChromeClientDelegate;
import app.common.WebChromeClientAdapter;
import app.common.WebClientDelegate;
import app.common.WebViewClientAdapter;

public class SamlLoginFragment extends BaseMainFragment implements WebClientDelegate, ChromeClientDelegate {

    /**
     * Set in onViewCreated. authSuccess ignores calls that arrive while it is still null.
     */
    public FMSWebView webView;

    /**
     * Supplied by the caller. When it is null, a successful login only dismisses this fragment.
     */
    public AccountSignInFragment authListener;

    private Uri loginUri;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_saml_login, container, false);
    }

    /**
     * Android runs bridge methods on a WebView background thread, so the work is posted to the
     * view, where getUrl may be called.
     */
    @JavascriptInterface
    public void authSuccess(final String json) {
        final FMSWebView view = webView;
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Results are accepted only while the page still on screen is on the login
                    // origin.
                    if (!isLoginOrigin(view.getUrl())) {
                        return;
                    }

                    Gson serializer = new Gson();
                    // Gson returns null for empty input and throws on malformed JSON. Both end in
                    // the empty catch below, so nothing happens and the login stays on screen.
                    TPAuthenticationResponsePayload responsePayload = serializer.fromJson(json, TPAuthenticationResponsePayload.class);

                    if (responsePayload.success) {
                        if (authListener != null) {
                            TPAuthenticationRequest authenticationRequest = TPAuthenticationRequest.authenticationRequestWithSAMLMethod();
                            authListener.onAuthenticationSucceeded(authenticationRequest, responsePayload.response);
                        }
                        // Runs on success whether or not a listener was set.
                        dismissPresenting(true, null);
                    }

                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Scheme and host compare case-insensitively and the port must match exactly; path and query
     * are ignored. A different path on the same host passes. An explicit port against none fails,
     * because getPort returns -1 when no port is written.
     */
    private boolean isLoginOrigin(String url) {
        Uri expected = loginUri;
        if (url == null || expected == null) {
            return false;
        }
        Uri current = Uri.parse(url);
        return expected.getScheme() != null
                && expected.getScheme().equalsIgnoreCase(current.getScheme())
                && expected.getHost() != null
                && expected.getHost().equalsIgnoreCase(current.getHost())
                && expected.getPort() == current.getPort();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebViewClientAdapter adapter, WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load every navigation itself.
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (FMSWebView) view.findViewById(R.id.web_view);

        WebChromeClientAdapter chromeClientAdapter = new WebChromeClientAdapter(this);
        webView.setWebChromeClient(chromeClientAdapter);

        WebViewClientAdapter clientAdapter = new WebViewClientAdapter(this);
        webView.setWebViewClient(clientAdapter);

        String loginUrl = getResources().getString(R.string.saml_sign_in_url);
        Uri uri = Uri.parse(loginUrl);
        uri = uri
                .buildUpon()
                .appendQueryParameter("library", Application.getInstance().getAppId())
                .build();
        loginUri = uri;

        // Registered before loadUrl because injected objects become visible to page script only
        // from the next page load on.
        webView.addJavascriptInterface(this, "JavaScriptInterface");

        String urlString = uri.toString();
        webView.loadUrl(urlString);
    }
}
