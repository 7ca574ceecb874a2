/*
 * Closes the PDF loading dialog and opens the document if it is cached. Mode 0 does this directly;
 * any other mode posts a mode 0 copy to the UI thread, so it can be run from another thread.
 */
package com.zalnolin.touchpoint.fragments;

import com.zalnolin.touchpoint.model.CachedAsset;

public final class DialogDismissRunnable implements Runnable
{
    public final int mode;
    public final PdfViewerFragment fragment;
    public final CachedAsset document;

    public DialogDismissRunnable(PdfViewerFragment fragment, CachedAsset document, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.document = document;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PdfViewerFragment viewer = this.fragment;
                if (viewer.pdfLoadingDialog != null) {
                    viewer.pdfLoadingDialog.dismiss();
                }

                // The document opens from its cached file path; an uncached document only closes
                // the dialog.
                if (CachedAsset.isCached(this.document))
                    viewer.openPdf(this.document.uri.getPath());

                return;
            default:
                this.fragment.runOnUiThread(new DialogDismissRunnable(this.fragment, this.document, 0));
        }
    }
}
