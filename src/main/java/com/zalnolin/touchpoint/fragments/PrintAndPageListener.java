/*
 * Serves two PDF viewer events: an alert action that prints the current PDF, and a page selection
 * from a page picker.
 */
package com.zalnolin.touchpoint.fragments;

import android.print.PrintManager;

import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.R;

import app.notification.NotificationPayload;
import app.pdfpreview.PageSelectionListener;
import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import util.DialogUtils;
import app.util.StreamUtils;
import work.PdfPrintDocumentAdapter;

public final class PrintAndPageListener implements AlertActionHandler, PageSelectionListener
{
    public final PdfViewerFragment fragment;

    public PrintAndPageListener(PdfViewerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handle(AlertAction action)
    {
        PdfViewerFragment f = fragment;
        // When printing isn't supported, a message dialog with a close button is shown instead.
        if(StreamUtils.isPrintSupported())
        {
            NotificationPayload printer = f.downloader;
            String path = f.pdfPath;
            PdfPrintDocumentAdapter printAdapter = new PdfPrintDocumentAdapter(path);
            // The print service comes from the activity held in the downloader's payload, which
            // must be a FragmentActivity. The fragment's pdfPath is printed under the job name
            // "Document".
            PrintManager printManager = (PrintManager) ((FragmentActivity) printer.payload).getSystemService("print");
            if (printManager != null)
            {
                printManager.print("Document", printAdapter, null);
            }
        } else
        {
            DialogUtils.showMessage(f.getActivity(), f.getActivity().getString(R.string.menu_print),
                f.getString(R.string.print_unavailable), f.getString(R.string.button_close), null);
        }
    }

    @Override
    public void onPageSelected(int pos)    {
        PdfViewerFragment f = fragment;
        // Selecting a page moves the viewer to that index and then hides the toolbar.
        f.pdfView.setDisplayedViewIndex(pos);
        f.hideToolbar();
    }
}
