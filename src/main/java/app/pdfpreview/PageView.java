/*
 * Base view for one PDF page. It lays out a preview image, an annotation layer and a centred
 * spinner over its area, and leaves renderPage to subclasses. Renders run on background threads,
 * and their results come back through handler, which is tied to the constructing thread's looper.
 * pageSize drives measurement when the parent leaves a dimension unspecified. bitmapSize records
 * the size of the full image, so onLayout can drop that image once the view's size no longer
 * matches.
 */
package app.pdfpreview;


import android.graphics.Color;
import com.tornetec.tp.dakotashy.R;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.common.CancellableThread;
import app.notification.NotificationPayload;

import editing.PdfEditingSurface;

public abstract class PageView extends ViewGroup {
    /**
     * Holds the preview bitmap; bindPage empties it before each new preview.
     */
    public final NotificationPayload bitmapCache;
    /**
     * Size and bounds of the bitmap now in fullImage; both are null when none is shown.
     */
    public Rect bitmapRect;
    public Point bitmapSize;
    public RelativeLayout annotationLayer;
    public final FragmentActivity context;
    public OpaqueImageView fullImage;
    public final Handler handler;
    /**
     * The page index used by renderPage; bindPage also sets pageNumberId alongside it.
     */
    public int page;
    public OpaqueImageView pageImage;
    public PointF pageDimensions = null;
    public int pageNumberId;
    public Point pageSize;
    public final ViewGroup parentView;
    public CancellableThread previewTask;
    public ProgressBar progressBar;
    public CancellableThread renderTask;
    /**
     * Scale from page units to pixels, which bindPage sets to fit the parent.
     */
    public float zoom;
    /**
     * The payload that a full-size render must match for PageRenderRunnable to apply its result.
     */
    public NotificationPayload overlayCache;

    public PageView(FragmentActivity activity, ViewGroup viewGroup) {
        super(activity);
        // Handler() binds to the looper of the thread building the view, so posts from render
        // threads land there.
        Handler handler = new Handler();
        this.handler = handler;
        this.context = activity;
        this.parentView = viewGroup;
        setBackgroundColor(Color.WHITE);
        // The resource background replaces the plain white one set just above.
        setBackgroundResource(R.drawable.pdf_page_background);
        this.bitmapCache = new NotificationPayload(26);
        this.overlayCache = new NotificationPayload(26);
        if (this.annotationLayer != null) {
            this.annotationLayer = null;
        }
    }

    public int getPage() {
        return this.page;
    }

    public int getPageNumberId() {
        return this.pageNumberId;
    }

    public PdfEditingSurface getPdfEditingSurface() {
        return null;
    }

    @Override // android.view.View
    public final boolean isOpaque() {
        return true;
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        OpaqueImageView opaqueImageView2 = this.pageImage;
        if (opaqueImageView2 != null) {
            opaqueImageView2.layout(0, 0, width, height);
        }
        Point point = this.bitmapSize;
        // A full image made for another size is dropped. With bitmapSize 800x1200 and a new layout
        // of 1080x1600, fullImage and the overlay payload are emptied.
        if (point != null && (point.x != width || point.y != height)) {
            this.bitmapSize = null;
            this.bitmapRect = null;
            OpaqueImageView opaqueImageView = this.fullImage;
            if (opaqueImageView != null) {
                opaqueImageView.setImageBitmap(null);
                this.overlayCache.replaceBitmap(null);
            }
        }
        RelativeLayout relativeLayout = this.annotationLayer;
        if (relativeLayout != null) {
            relativeLayout.layout(0, 0, width, height);
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            int measuredWidth = progressBar.getMeasuredWidth();
            int measuredHeight = this.progressBar.getMeasuredHeight();
            // Centres the spinner: in an 800-wide view, a 100-wide bar spans 350 to 450.
            this.progressBar.layout((width - measuredWidth) / 2, (height - measuredHeight) / 2, (width + measuredWidth) / 2, (height + measuredHeight) / 2);
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        // With UNSPECIFIED, pageSize is used. pageSize must already be set in that
        // case, or this throws.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            width = this.pageSize.x;
        } else {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        int height;
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            height = this.pageSize.y;
        } else {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        RelativeLayout relativeLayout = this.annotationLayer;
        if (relativeLayout != null) {
            // The annotation layer is forced to exactly the page view's size.
            relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            // The bar is at most half the shorter side:
            // 400 for 800x1200.
            progressBar.measure(View.MeasureSpec.makeMeasureSpec(Math.min(width, height) / 2, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(Math.min(width, height) / 2, View.MeasureSpec.AT_MOST));
        }
    }

    /**
     * Called on render threads with the target size in pixels. PageRenderRunnable logs a null
     * result and skips it.
     */
    public abstract Bitmap renderPage(int width, int height);
}
