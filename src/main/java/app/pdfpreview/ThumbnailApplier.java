/*
 * Puts a loaded thumbnail into a holder's image view, but only if the drawable there is still
 * tagged with the thread that loaded it. Otherwise the holder has moved on and the bitmap is
 * dropped. The holder is held weakly, so the run also ends once the holder has been collected.
 */
package app.pdfpreview;


import com.tornetec.tp.dakotashy.R;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class ThumbnailApplier implements Runnable {
    public final ThumbnailAdapter adapter;
    public final Bitmap bitmap;
    public final WeakReference imageRef;
    public final Thread loader;
    public final int status;

    public ThumbnailApplier(ThumbnailAdapter thumbnailAdapter, Bitmap bitmap, WeakReference weakReference, Thread thread, int i8) {
        this.adapter = thumbnailAdapter;
        this.bitmap = bitmap;
        this.imageRef = weakReference;
        this.loader = thread;
        this.status = i8;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PageRenderTask pageRenderTask;
        Drawable drawable;
        ThumbnailAdapter thumbnailAdapter = this.adapter;
        thumbnailAdapter.getClass();
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            return;
        }
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) this.imageRef.get();
        if (thumbnailHolder == null) {
            return;
        }
        ImageView imageView = thumbnailHolder.thumbnail;
        if (imageView != null && (drawable = imageView.getDrawable()) != null && (drawable instanceof TaggedBitmapDrawable)) {
            pageRenderTask = (PageRenderTask) ((TaggedBitmapDrawable) drawable).taskRef.get();
        } else {
            pageRenderTask = null;
        }
        Thread thread = this.loader;
        // Identity test: a task started for the holder's newer position is a different thread, so
        // this stale result is skipped.
        if (thread == pageRenderTask) {
            imageView.setImageBitmap(bitmap);
            View view = thumbnailHolder.container;
            // Status -1 marks the selected page and colours its background; any other status
            // clears it to transparent.
            if (-1 == this.status) {
                view.setBackgroundColor(thumbnailAdapter.activity.getResources().getColor(R.color.pdf_thumbnail_selected));
            } else {
                view.setBackgroundColor(0);
            }
        }
    }
}
