package com.zalnolin.fmslib.ui;

import app.ui.FMSFragmentActivity;
import app.ui.WebBrowserFragment;

import android.os.Bundle;

public class FMSSimpleWebBrowserActivity extends FMSFragmentActivity
{
    private boolean mRootFragmentSet;

    @Override
    public final void onStart()
    {
        super.onStart();

        // Sets the root fragment built from the intent extras only on the first onStart of this
        // instance, so returning to the foreground keeps the existing fragment.
        if (mRootFragmentSet)
            return;
        Bundle b = getIntent().getExtras();

        WebBrowserFragment wf = new WebBrowserFragment();
        wf.setArguments(b);

        setRootFragment2(wf);
        mRootFragmentSet = true;
    }
}
