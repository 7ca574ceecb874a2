/*
 * Each override switches on mode. Case 0 casts listener to WebClientDelegate and checks it for
 * null on every call, and any other value falls to the default branch, which in practice means the
 * print activity. In the print case, the finished cloud print dialog page is fed its document
 * through injected JavaScript. A URL that starts with the zxing address starts a QR scan for
 * result 65743, and loading that URL is the fallback if the scan cannot start. The superX methods
 * let a delegate reach base behavior without being called back into its own handler.
 */
package app.common;


import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnolin.jreader.activity.PrintDialogActivity;

/**
 * Serves two listeners chosen by constructor. A WebClientDelegate in mode 0 receives SSL errors,
 * request and HTTP errors, request-based URL overrides and page finish. A PrintDialogActivity in
 * mode 1 changes only page finish and string URL loading. All other callbacks use the
 * WebViewClient default in either mode.
 */
public final class WebViewClientAdapter extends WebViewClient {
    /**
     * Typed as Object because it holds either a WebClientDelegate or a PrintDialogActivity; mode
     * tells which, and every cast relies on the two being set together in one constructor.
     */
    public final Object listener;
    /**
     * 0 for a delegate, 1 for the print activity; each switch treats any value other than 0 as the
     * print case.
     */
    public final int mode;

    /**
     * A null delegate makes every mode 0 callback use the default.
     */
    public WebViewClientAdapter(WebClientDelegate fragment) {
        // Both fields are final, so one adapter never moves between the delegate and print uses.
        mode = 0;
        listener = fragment;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Every branch ends in the base call, so neither mode nor delegate changes how history is
        // updated.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                } else {
                    super.doUpdateVisitedHistory(view, url, isReload);
                }
                break;
            default:
                super.doUpdateVisitedHistory(view, url, isReload);
                break;
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // All branches use the base behavior, which per WebViewClient sends dontResend, so form
        // data is not posted again.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onFormResubmission(view, dontResend, resend);
                } else {
                    super.onFormResubmission(view, dontResend, resend);
                }
                break;
            default:
                super.onFormResubmission(view, dontResend, resend);
                break;
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Resource load notices go to the base class in every branch.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onLoadResource(view, url);
                } else {
                    super.onLoadResource(view, url);
                }
                break;
            default:
                super.onLoadResource(view, url);
                break;
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // Commit-visible and page-start events are not reported to the delegate; of the page
        // lifecycle, only onPageFinished reaches it.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onPageCommitVisible(view, url);
                } else {
                    super.onPageCommitVisible(view, url);
                }
                break;
            default:
                super.onPageCommitVisible(view, url);
                break;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onPageStarted(view, url, favicon);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
                break;
            default:
                super.onPageStarted(view, url, favicon);
                break;
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // All branches use the base behavior, which cancels the request, so no client certificate
        // is ever offered.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onReceivedClientCertRequest(view, request);
                } else {
                    super.onReceivedClientCertRequest(view, request);
                }
                break;
            default:
                super.onReceivedClientCertRequest(view, request);
                break;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The legacy error form is not forwarded; only the WebResourceRequest form further down
        // reaches the delegate.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // All branches use the base behavior, which cancels the auth request, so pages needing
        // HTTP authentication fail to load.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
                break;
            default:
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
                break;
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        // Login, scale, redirect and unhandled key callbacks below are left to the base class in
        // every branch.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onReceivedLoginRequest(view, realm, account, args);
                } else {
                    super.onReceivedLoginRequest(view, realm, account, args);
                }
                break;
            default:
                super.onReceivedLoginRequest(view, realm, account, args);
                break;
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onScaleChanged(view, oldScale, newScale);
                } else {
                    super.onScaleChanged(view, oldScale, newScale);
                }
                break;
            default:
                super.onScaleChanged(view, oldScale, newScale);
                break;
        }
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onTooManyRedirects(view, cancelMsg, continueMsg);
                } else {
                    super.onTooManyRedirects(view, cancelMsg, continueMsg);
                }
                break;
            default:
                super.onTooManyRedirects(view, cancelMsg, continueMsg);
                break;
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    super.onUnhandledKeyEvent(view, event);
                } else {
                    super.onUnhandledKeyEvent(view, event);
                }
                break;
            default:
                super.onUnhandledKeyEvent(view, event);
                break;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The delegate receives the handler and must call proceed or cancel on it; the base
        // version cancels, which stops the load.
        switch (mode) {
            case 0:
                // This cast cannot fail, because mode is 0 only when the WebClientDelegate
                // constructor set listener.
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    owner.onReceivedSslError(this, view, handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
                break;
            default:
                super.onReceivedSslError(view, handler, error);
                break;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The delegate's answer is returned as is: true stops WebView from loading the request,
        // false lets it load.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    return owner.shouldOverrideUrlLoading(this, view, request);
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            // With no delegate case for mode 1, the request form uses the base result.
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only the request-based error callback reaches the delegate, so its errors carry the
        // request and can apply to subresources as well as the main page.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    owner.onReceivedError(this, view, request, error);
                } else {
                    super.onReceivedError(view, request, error);
                }
                break;
            default:
                super.onReceivedError(view, request, error);
                break;
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP status errors reach the delegate with the full response, so it can tell the status
        // and the request apart.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    owner.onReceivedHttpError(this, view, request, errorResponse);
                } else {
                    super.onReceivedHttpError(view, request, errorResponse);
                }
                break;
            default:
                super.onReceivedHttpError(view, request, errorResponse);
                break;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The base version returns null, which lets WebView fetch every resource itself; this
        // callback runs off the UI thread, so any delegate work added here must allow for that.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    return super.shouldInterceptRequest(view, request);
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Key events are never taken away from WebView, since every branch returns the base
        // result.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    return super.shouldOverrideKeyEvent(view, event);
                } else {
                    return super.shouldOverrideKeyEvent(view, event);
                }
            default:
                return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The string form of request interception also returns the base result in every branch.
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            default:
                return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Runs the base page-finish step without the mode switch, so a delegate can call it from
     * inside its own onPageFinished without recursion.
     */
    public void superOnPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * Base versions of the error, HTTP error, SSL and URL override callbacks follow, for the same
     * use from inside the delegate.
     */
    public void superOnReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    public void superOnReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    public void superOnReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    public boolean superShouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    // In mode 0 the delegate takes the place of the base page-finish step and can
                    // still call superOnPageFinished.
                    owner.onPageFinished(this, view, url);
                } else {
                    super.onPageFinished(view, url);
                }
                break;
            default:
                // Only an exact match on the dialog URL injects scripts; any other finished page
                // in mode 1 gets no action at all, because this branch never calls super.
                if ("https://www.google.com/cloudprint/dialog.html".equals(url)) {
                    // Asks the page's printDialog object to build a document from the type, title,
                    // content and encoding read from a window.AndroidPrintDialog object, then sets
                    // it as the document to print; this relies on that object being present in the
                    // page.
                    view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument(window.AndroidPrintDialog.getType(),window.AndroidPrintDialog.getTitle(),window.AndroidPrintDialog.getContent(),window.AndroidPrintDialog.getEncoding()))");
                    // Runs after the document is set and forwards the data of every message posted
                    // to the page to AndroidPrintDialog.onPostMessage.
                    view.loadUrl("javascript:window.addEventListener('message',function(evt){window.AndroidPrintDialog.onPostMessage(evt.data)}, false)");
                }
                break;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0:
                WebClientDelegate owner = (WebClientDelegate) listener;
                if (owner != null) {
                    // String URL overrides use the base result in mode 0; the delegate only sees
                    // the WebResourceRequest form.
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            default:
                // Only URLs starting with the http zxing address start a scan; the intent asks for
                // QR_CODE_MODE, and its result returns to the activity with request code 65743.
                if (url.startsWith("http://zxing.appspot.com")) {
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                    try {
                        ((PrintDialogActivity) listener).startActivityForResult(intent, 65743);
                    } catch (ActivityNotFoundException e) {
                        // When no installed app handles the scan action, the same URL is loaded in
                        // the WebView instead.
                        view.loadUrl(url);
                    }
                } else {
                    // Otherwise, allow other urls to load.
                    view.loadUrl(url);
                }
                // Returns true in every mode 1 case because the URL has already been loaded or
                // handed to the scanner; returning false would also let WebView go on with its own
                // load of it.
                return true;
        }
    }

    /**
     * listener stays typed as Object and is cast back to PrintDialogActivity only when a scan
     * intent is started.
     */
    public WebViewClientAdapter(PrintDialogActivity printDialogActivity) {
        listener = printDialogActivity;
        mode = 1;
    }
}
