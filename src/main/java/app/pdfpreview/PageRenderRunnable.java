/*
 * Carries one full-size render of a page view through two steps chosen by id. Id 0 polls
 * CancellableThread.isCancelled(), so it is meant to run on a CancellableThread. It renders the
 * page at the size held in the RenderState and, unless cancelled, posts an id 1 runnable with the
 * same state to the view's handler. Id 1 then runs on the handler's thread, where it shows the
 * bitmap in fullImage and passes the bitmap on to the state's payload.
 */
package app.pdfpreview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.widget.RelativeLayout;

import app.common.CancellableThread;
import app.notification.NotificationPayload;

import rendering.RenderState;

public final class PageRenderRunnable implements Runnable {
    public final int id;
    public final RenderState renderState;
    public final PageView view;

    public PageRenderRunnable(PageView pageView, RenderState renderState, int i8) {
        this.id = i8;
        this.view = pageView;
        this.renderState = renderState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                PageView pageView = this.view;
                pageView.getClass();
                if (CancellableThread.isCancelled()) {
                    return;
                }
                RenderState renderState = this.renderState;
                // The size gives the bitmap's width and height; for 800x1200, renderPage is called
                // with 800 and 1200.
                Point point = (Point) renderState.size;
                int i8 = point.x;
                int i9 = point.y;
                Rect rect = (Rect) renderState.bounds;
                rect.width();
                rect.height();
                renderState.bitmap = pageView.renderPage(i8, i9);
                // Checked again after rendering, so a cancelled thread drops its bitmap instead of
                // posting it.
                if (!CancellableThread.isCancelled()) {
                    pageView.handler.post(new PageRenderRunnable(pageView, renderState, 1));
                    return;
                }
                return;
            default:
                PageView pageView2 = this.view;
                RelativeLayout relativeLayout = pageView2.annotationLayer;
                if (relativeLayout != null) {
                    relativeLayout.bringToFront();
                }
                NotificationPayload notificationPayload = pageView2.overlayCache;
                RenderState renderState2 = this.renderState;
                NotificationPayload notificationPayload2 = (NotificationPayload) renderState2.payload;
                // This is an identity check. The result is applied only while the state's payload
                // is still the view's overlayCache object; otherwise the whole update, including
                // the stored size and bounds, is skipped.
                if (notificationPayload == notificationPayload2) {
                    pageView2.bitmapSize = (Point) renderState2.size;
                    pageView2.bitmapRect = (Rect) renderState2.bounds;
                    if (((Bitmap) renderState2.bitmap) != null) {
                        pageView2.fullImage.setImageBitmap((Bitmap) renderState2.bitmap);
                        pageView2.fullImage.post(new BringToFrontRunnable(pageView2, 0));
                        // Once the bitmap moves into the payload, the state drops its own
                        // reference to it.
                        notificationPayload2.replaceBitmap((Bitmap) renderState2.bitmap);
                        renderState2.bitmap = null;
                    } else {
                        Log.v("PageView", "null bmp");
                    }
                    pageView2.fullImage.post(new BringToFrontRunnable(pageView2, 1));
                    RelativeLayout relativeLayout2 = pageView2.annotationLayer;
                    if (relativeLayout2 != null) {
                        relativeLayout2.bringToFront();
                    }
                    pageView2.invalidate();
                    return;
                }
                return;
        }
    }
}
