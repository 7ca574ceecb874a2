/*
 * Runs a delayed PDF viewer step chosen by mode. Mode 0 refreshes navigation, and any other mode
 * fades out the media navigation bar.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tornetec.tp.dakotashy.R;

public final class DelayedActionRunnable implements Runnable
{
    public final int mode;
    public final PdfViewerFragment fragment;

    public DelayedActionRunnable(PdfViewerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.fragment.refreshNavigation();
                break;
            default:
                // The fade runs only while initialized is set and then clears it, so repeated runs
                // fade the bar once. setFillAfter keeps the bar hidden after the 500 ms fade.
                if (this.fragment.initialized) {
                    Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                    fadeOut.setDuration(500L);
                    fadeOut.setFillAfter(true);
                    this.fragment.rootView.findViewById(R.id.mediaNavigationBar).startAnimation(fadeOut);
                    this.fragment.initialized = false;
                }
        }

    }
}
