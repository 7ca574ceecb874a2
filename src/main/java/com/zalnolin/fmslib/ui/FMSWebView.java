package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the in-app browser and the terms screen: made in code or inflated from a layout.
 */
public class FMSWebView extends WebView
{
    public FMSWebView(Context context)
    {
        super(context);
    }

    public FMSWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
