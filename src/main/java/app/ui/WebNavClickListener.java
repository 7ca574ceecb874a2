/*
 * Drives the browser fragment's WebView from toolbar taps: action 0 goes back, 1 goes forward, and
 * any other value reloads the current page.
 */
package app.ui;

import android.view.View;

public final class WebNavClickListener extends DebouncedClickListener {
    /**
     * WebBrowserFragment sets this to 0, 1 or 2 for its three toolbar buttons.
     */
    public final int action;
    public final WebBrowserFragment fragment;

    public WebNavClickListener(WebBrowserFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.webView.goBack();
                return;
            case 1:
                this.fragment.webView.goForward();
                return;
            default:
                this.fragment.webView.reload();
                return;
        }
    }
}
