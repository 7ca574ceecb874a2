/*
 * Renders pages of a PdfCore document through the platform PdfRenderer and binds itself to a page.
 * bindPage works out the on-screen page size from the parent and the page's dimensions, and clears
 * the old preview. It then starts a thread that calls renderPage at that size. renderPage holds
 * the PdfCore monitor for the whole render, so it never overlaps another render on the same
 * document that takes that monitor, such as ThumbnailAdapter's.
 */
package app.pdfpreview;


import android.graphics.Color;
import android.view.View;
import com.tornetec.tp.dakotashy.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.common.CancellableThread;
import app.notification.NotificationPayload;
import app.pdf.tools.CommandManagerHistory;

import com.zalnolin.jreader.activity.PdfReaderActivity;

import editor.EditorSession;

import pdfcore.PdfCore;


public final class PdfPageView extends PageView {
    public final PdfCore document;

    public PdfPageView(FragmentActivity activity, PdfCore pdfCore, ViewGroup viewGroup) {
        super(activity, viewGroup);
        this.document = pdfCore;
    }

    /**
     * Returns null when renderState is 2, when the page index is past the page count, or when
     * memory runs out. Otherwise it returns a bitmap of width width and height height.
     */
    @Override // app.pdfpreview.PageView
    public final Bitmap renderPage(int width, int height) {
        PdfCore pdfCore = this.document;
        int page = this.page;
        // The lock also covers the reads and writes of renderState, which ThumbnailAdapter makes
        // under the same monitor.
        synchronized (pdfCore) {
            if (pdfCore.stateHolder.renderState == 2) {
                return null;
            }
            PdfRenderer pdfRenderer = pdfCore.pdfRenderer;
            if (pdfRenderer.getPageCount() <= page) {
                return null;
            }
            // renderState stays 1 while rendering and is set back to 0 both on success and on
            // memory failure.
            pdfCore.stateHolder.renderState = 1;
            pdfCore.openPage(page);
            Canvas canvas = null;
            try {
                // ARGB_8888 takes four bytes per pixel, so an 800x1200 page needs 3,840,000 bytes.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                pdfCore.page.render(bitmap, null, null, 1);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                pdfCore.stateHolder.renderState = 0;
                return bitmap;
            } catch (OutOfMemoryError e) {
                Log.e("PDFRenderManager", "draw page " + page + "failed", e);
                PdfReaderActivity pdfReaderActivity = (PdfReaderActivity) pdfCore.activity;
                if (pdfReaderActivity != null) {
                    pdfReaderActivity.postUiUpdate();
                }
                // Asks for a collection after the failure; the caller gets null instead of an
                // exception.
                System.gc();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT);
                }
                pdfCore.stateHolder.renderState = 0;
                return null;
            }
        }
    }

    /**
     * Binds this view to page page and its page size. It cancels any preview in flight, scales the
     * page to fit the parent, and starts a fresh preview render.
     */
    public final void bindPage(int page, PointF pointF) {
        this.pageNumberId = page;
        this.pageDimensions = new PointF(pointF.x, pointF.y);
        CancellableThread cancellableThread = this.previewTask;
        if (cancellableThread != null) {
            cancellableThread.cancelled = true;
            this.previewTask = null;
        }
        this.page = page;
        if (this.pageImage == null) {
            OpaqueImageView opaqueImageView = new OpaqueImageView(this.context);
            this.pageImage = opaqueImageView;
            opaqueImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The image is attached 300 ms later, through PageViewRunnable id 0, not right away.
            this.handler.postDelayed(new PageViewRunnable(this, 0), 300L);
        }
        // Fit-to-parent scale: a 612x792 page in a 1080x1920 parent gives min(1.765, 2.424) =
        // 1.765, and a pageSize of roughly 1080x1397 after truncation.
        this.zoom = Math.min(this.parentView.getWidth() / pointF.x, this.parentView.getHeight() / pointF.y);
        this.pageSize = new Point((int) (pointF.x * this.zoom), (int) (pointF.y * this.zoom));
        FragmentActivity activity = this.context;
        CommandManagerHistory commandManager = CommandManagerHistory.getInstance(activity);
        Point point = this.pageSize;
        // Passes the page's pixel size to the shared command history.
        commandManager.setWidthHeight(point.x, point.y);
        EditorSession.from(getContext());
        this.pageImage.setImageBitmap(null);
        NotificationPayload notificationPayload = this.bitmapCache;
        notificationPayload.replaceBitmap(null);
        this.pageImage.setImageBitmap(null);
        notificationPayload.replaceBitmap(null);
        if (this.progressBar == null) {
            ProgressBar progressBar = new ProgressBar(activity);
            this.progressBar = progressBar;
            progressBar.setIndeterminate(true);
            this.progressBar.setBackgroundResource(R.drawable.pdf_page_progress_background);
            addView(this.progressBar);
            // The spinner starts hidden and is shown 200 ms later by PageViewRunnable id 1.
            this.progressBar.setVisibility(View.INVISIBLE);
            this.handler.postDelayed(new PageViewRunnable(this, 1), 200L);
        }
        // The new preview thread renders at pageSize, which is set above before start.
        CancellableThread cancellableThread2 = new CancellableThread(new PageViewRunnable(this, 2));
        this.previewTask = cancellableThread2;
        cancellableThread2.start();
        requestLayout();
    }
}
