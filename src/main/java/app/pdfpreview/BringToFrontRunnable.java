/*
 * Raises a page view's annotation layer above its siblings when run, and does nothing if the layer
 * is null. PageRenderRunnable posts instances to the full image, so the raise runs on a later pass
 * of the view's thread.
 */
package app.pdfpreview;

import android.widget.RelativeLayout;

public final class BringToFrontRunnable implements Runnable {
    public final int id;
    public final PageView view;

    public BringToFrontRunnable(PageView pageView, int i8) {
        this.id = i8;
        this.view = pageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both ids take the same steps; the id only tells apart the two posting sites in
        // PageRenderRunnable.
        switch (this.id) {
            case 0:
                RelativeLayout relativeLayout = this.view.annotationLayer;
                if (relativeLayout != null) {
                    relativeLayout.bringToFront();
                    return;
                }
                return;
            default:
                RelativeLayout relativeLayout2 = this.view.annotationLayer;
                if (relativeLayout2 != null) {
                    relativeLayout2.bringToFront();
                    return;
                }
                return;
        }
    }
}
