/*
 * Shows a web print-dialog page in an FMSWebView with JavaScript on and a PrintBridge exposed to
 * page scripts as "AndroidPrintDialog". It keeps the launch intent and an optional "partNum" extra
 * for that bridge. When a scan returns, the scan result string is loaded into the same web view.
 */
package com.zalnolin.jreader.activity;


import com.tornetec.tp.dakotashy.R;
import app.common.WebViewClientAdapter;

import reader.PrintBridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.zalnolin.fmslib.ui.FMSWebView;

public class PrintDialogActivity extends Activity {
    public Intent     launchIntent;
    public FMSWebView webView;
    /**
     * Stays 0 when the "partNum" extra is absent.
     */
    public int        partNumber = 0;

    private static final int REQUEST_CODE_SCAN = 65743;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a result other than RESULT_OK is ignored.
        if ((requestCode == REQUEST_CODE_SCAN) && (resultCode == Activity.RESULT_OK)) {
            // Retrieve the scan result.
            webView.loadUrl(data.getStringExtra("SCAN_RESULT"));

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.print_dialog);

        this.webView = (FMSWebView) findViewById(R.id.print_web_view);

        launchIntent = this.getIntent();
        if ((this.getIntent().getExtras() != null) && (this.getIntent().getExtras().containsKey("partNum"))) {
            partNumber = this.getIntent().getExtras().getInt("partNum");
        }
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientAdapter(this));
        // Registered before loadUrl, so scripts on the first loaded page can already reach the
        // bridge.
        webView.addJavascriptInterface(new PrintBridge(this), "AndroidPrintDialog");
        webView.loadUrl("https://www.google.com/cloudprint/dialog.html");

    }

}
