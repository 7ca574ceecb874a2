/*
 * Runs small UI and render steps for a PdfPageView, chosen by id. Id 0 attaches the page image,
 * and id 1 raises the annotation layer and shows the spinner. Id 2 renders a preview on its own
 * thread and posts the bitmap back through a TaskRunnable. Any other id raises the layer and
 * requests a redraw and relayout. bindPage posts ids 0 and 1 with delays and runs id 2 on a
 * CancellableThread.
 */
package app.pdfpreview;

import android.view.View;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalnolin.touchpoint.fragments.TaskRunnable;

import app.common.CancellableThread;

public final class PageViewRunnable implements Runnable {
    public final int id;
    public final PdfPageView view;

    public PageViewRunnable(PdfPageView pdfPageView, int i8) {
        this.id = i8;
        this.view = pdfPageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                PdfPageView pdfPageView = this.view;
                // pageImage must be non-null and have no parent yet. bindPage ensures this by
                // posting this step once, just after creating the image.
                pdfPageView.addView(pdfPageView.pageImage);
                return;
            case 1:
                PdfPageView pdfPageView2 = this.view;
                RelativeLayout relativeLayout = pdfPageView2.annotationLayer;
                if (relativeLayout != null) {
                    relativeLayout.bringToFront();
                }
                ProgressBar progressBar = pdfPageView2.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                return;
            case 2:
                PdfPageView pdfPageView3 = this.view;
                if (!CancellableThread.isCancelled()) {
                    Point point = pdfPageView3.pageSize;
                    // Reads pageSize, which bindPage sets before this thread starts. The bitmap
                    // may be null and is posted anyway.
                    Bitmap renderPage = pdfPageView3.renderPage(point.x, point.y);
                    pdfPageView3.handler.post(new TaskRunnable(24, pdfPageView3, renderPage));
                    return;
                }
                return;
            default:
                PdfPageView pdfPageView4 = this.view;
                RelativeLayout relativeLayout2 = pdfPageView4.annotationLayer;
                if (relativeLayout2 != null) {
                    relativeLayout2.bringToFront();
                }
                pdfPageView4.invalidate();
                pdfPageView4.requestLayout();
                return;
        }
    }
}
