package com.zalnolin.fmslib.ui;

import app.ui.FMSFragmentActivity;
import app.ui.WebBrowserFragment;

import android.os.Bundle;

public class FMSSimpleWebBrowserActivity extends FMSFragmentActivity
{

    @Override
    public final void onStart()
    {
        super.onStart();

        // Runs on every onStart, so each return to the foreground sets a new root fragment built
        // from the intent extras.
        Bundle b = getIntent().getExtras();

        WebBrowserFragment wf = new WebBrowserFragment();
        wf.setArguments(b);

        setRootFragment2(wf);
    }
}
