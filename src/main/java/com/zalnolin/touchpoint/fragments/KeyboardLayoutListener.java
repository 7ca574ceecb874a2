/*
 * Listens for global layout changes of the PDF viewer and measures the window area covered at the
 * bottom, comparing the decor view's height with the visible frame.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.pdfpreview.PageView;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final PdfViewerFragment f;

    public KeyboardLayoutListener(PdfViewerFragment f)
    {
        this.f = f;
    }

    @Override
    public void onGlobalLayout()
    {
        PdfViewerFragment f = this.f;
        Rect r = new Rect();
        Activity p = f.getActivity();
        // Returns quietly when the fragment has no activity or window.
        if(p != null)
        {
            if(p.getWindow() != null)
            {
                View rootView = p.getWindow().getDecorView();
                rootView.getWindowVisibleDisplayFrame(r);
                // For example, a 2000 px decor view whose visible frame ends at 1200 gives 800.
                int heightDiff = rootView.getHeight() - r.bottom;
                if((f.pdfView != null) && (f.pdfView.getDisplayedView() != null))
                {
                    if(heightDiff >= 0)
                    {
                        PageView pageView = (PageView) f.pdfView.getDisplayedView();
                        pageView.getPdfEditingSurface();
                    }
                }
            }
        }
    }
}
