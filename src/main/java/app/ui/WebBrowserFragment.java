/*
 * Shows a web page in an FMSWebView with back, forward and reload buttons, taking the URL and
 * title from its arguments. Inside a navigation controller it hides its own bars and hands its
 * title and toolbar items to the host. Standalone, it shows the title itself along with a close
 * button. Page callbacks arrive through the WebViewClientAdapter it installs, and finished loads
 * update the back and forward buttons.
 */
package app.ui;


import com.tornetec.tp.dakotashy.R;
import android.content.Context;
import android.net.http.SslError;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import app.common.WebClientDelegate;
import app.common.WebViewClientAdapter;
import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.fmslib.ui.FMSWebView;

import java.util.ArrayList;

public class WebBrowserFragment extends FMSFragment implements WebClientDelegate {
    public FMSNavigationBar navigationBar;
    public FMSWebView webView;
    public BarButtonItem backButton;
    public BarButtonItem forwardButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fms_fragment_web_browser, container, false);
    }

    @Override
    public final void onReceivedError(WebViewClientAdapter adapter, WebView view, WebResourceRequest request, WebResourceError error) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebViewClientAdapter adapter, WebView view, WebResourceRequest request) {
        // Returns false for every request, so no URL is intercepted by this fragment.
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.navigationBar = (FMSNavigationBar) view.findViewById(R.id.navigation_bar);
        FMSToolbar toolbar = (FMSToolbar) view.findViewById(R.id.toolbar);
        Context context = getActivity();
        // Buttons are built only when an activity is available. Without one the toolbar gets no
        // items, and backButton and forwardButton stay null.
        if (context != null) {
            ArrayList<BarButtonItem> items = new ArrayList<>();
            this.backButton = new BarButtonItem(context, ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_web_back, null), new WebNavClickListener(this, 0));
            // Back and forward start disabled. onPageFinished enables them from the WebView's
            // history.
            this.backButton.setEnabled(false);
            items.add(this.backButton);
            this.forwardButton = new BarButtonItem(context, ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_web_forward, null), new WebNavClickListener(this, 1));
            this.forwardButton.setEnabled(false);
            items.add(this.forwardButton);
            items.add(new BarButtonItem(context, ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_web_reload, null), new WebNavClickListener(this, 2)));
            toolbar.setItems(items);
        }
        this.webView = (FMSWebView) view.findViewById(R.id.web_view);
        // Routes the WebView's page events to this fragment's delegate methods.
        this.webView.setWebViewClient(new WebViewClientAdapter(this));
        BaseBundle arguments = getArguments();
        String title;
        // Without arguments nothing is loaded, and a missing title becomes an empty string.
        if (arguments != null) {
            String url = arguments.getString("url");
            if (url != null) {
                this.webView.loadUrl(url);
            }
            title = arguments.getString("title");
        } else {
            title = null;
        }
        if (title == null) {
            title = "";
        }
        NavigationControllerFragment host = findFragmentHost();
        if (host != null) {
            // Inside a navigation controller the host shows the title and toolbar items.
            toolbar.setVisibility(View.GONE);
            this.navigationBar.setVisibility(View.GONE);
            // Stores the toolbar's items in childFragments. The host's updateNavigationBar passes
            // getChildFragments() to its own toolbar.
            this.childFragments = toolbar.getItems();
            setFragmentTitle(title);
            // Both a push update and a pop update are scheduled on the host, with menuItems and
            // animated both false.
            host.schedulePushUpdate(false, false);
            host.schedulePopUpdate(false, false);
        } else {
            this.navigationBar.setTitle(title);
            ArrayList<BarButtonItem> items = new ArrayList<>();
            // The close button uses ActionClickListener type 0 with the activity as its argument.
            // That branch clears the WebView and then either finishes a standalone browser
            // activity or dismisses this fragment.
            items.add(new BarButtonItem(context, ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_close, null), new ActionClickListener(0, this, context)));
            this.navigationBar.setRightItems(items);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, new InsetsMarginListener(layoutParams.leftMargin, layoutParams.bottomMargin, layoutParams.rightMargin));
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onPageFinished(WebViewClientAdapter adapter, WebView view, String url) {
        // Refreshes both buttons from the WebView's back and forward history after each page
        // finishes loading.
        this.backButton.setEnabled(view.canGoBack());
        this.forwardButton.setEnabled(view.canGoForward());
    }

    @Override
    public final void onReceivedSslError(WebViewClientAdapter adapter, WebView view, SslErrorHandler handler, SslError error) {
    }

    @Override
    public final void onReceivedHttpError(WebViewClientAdapter adapter, WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }
}
