/*
 * Supplies page thumbnails to a RecyclerView and caches rendered pages as JPEG files in a folder
 * beside the PDF. onBindViewHolder sizes each thumbnail from the page's aspect ratio. When the
 * cache file is missing or unreadable, it renders the page and writes the file on the calling
 * thread. It then starts a PageRenderTask unless the image already carries one for this position.
 * A TaggedBitmapDrawable holding the placeholder ties the task to the image. ThumbnailApplier
 * applies a bitmap only when its loader thread matches that tag. Rendering takes the same PdfCore
 * monitor as PdfPageView.renderPage.
 */
package app.pdfpreview;



import android.graphics.Color;
import com.tornetec.tp.dakotashy.R;
import app.dispatch2.ResultDispatchTask;
import app.ui.ActionClickListener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnolin.jreader.activity.PdfReaderActivity;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

import pdfcore.PdfCore;


public final class ThumbnailAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;
    public final String cacheDirectory;
    public final PdfCore document;
    public final LayoutInflater inflater;
    public final PageSelectionListener listener;
    /**
     * Shown until a thumbnail arrives; stays null if decoding ran out of memory.
     */
    public Bitmap placeholder;
    public final SparseArray tasks = new SparseArray();

    public ThumbnailAdapter(FragmentActivity activity, PdfCore pdfCore, PageSelectionListener pageSelectionListener) {
        this.activity = activity;
        this.document = pdfCore;
        // Every occurrence of .pdf is removed, so docs/book.pdf maps to docs/book/previewcache/.
        this.cacheDirectory = ((String) pdfCore.path).replace(".pdf", "") + "/previewcache/";
        File file = new File(this.cacheDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            this.placeholder = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pdf_thumbnail_placeholder);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        this.inflater = LayoutInflater.from(activity);
        this.listener = pageSelectionListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.document.getPageCount();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PageRenderTask pageRenderTask = null;
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
        LinearLayout linearLayout = thumbnailHolder.container;
        // Clears any selection colour left over from the holder's previous position.
        linearLayout.setBackgroundColor(0);
        // Labels are 1-based: position 0 shows 1.
        thumbnailHolder.pageLabel.setText(String.valueOf(position + 1));
        Point point = new Point();
        int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.pdf_thumbnail_size);
        PointF pageSize = this.document.getPageSize(position);
        // The height is fixed at the dimension and the width follows the page's aspect. With 200
        // px and a 600x800 page, 200 / (800/600) = 150, so the thumbnail is 150x200.
        point.x = (int) (dimensionPixelSize / (pageSize.y / pageSize.x));
        point.y = dimensionPixelSize;
        thumbnailHolder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(point.x, point.y));
        // One file per page index, such as 3.jpg for position 3.
        File file = new File(this.cacheDirectory + position + ".jpg");
        // This render runs on the thread that calls onBindViewHolder and lasts for the whole page.
        if (!file.exists() || !file.canRead()) {
            // Render the page into the thumbnail cache file
            Bitmap bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
            boolean rendered = false;
            PdfCore pdfCore = this.document;
            synchronized (pdfCore) {
                // Same guard as PdfPageView.renderPage: rendering is skipped when renderState is 2
                // or the page is out of range. An unrendered bitmap is not written to the file
                // below.
                if (pdfCore.stateHolder.renderState != 2 && pdfCore.pdfRenderer.getPageCount() > position) {
                    pdfCore.stateHolder.renderState = 1;
                    pdfCore.openPage(position);
                    Canvas canvas = null;
                    try {
                        canvas = new Canvas(bitmap);
                        canvas.drawColor(Color.WHITE);
                        pdfCore.page.render(bitmap, null, null, 1);
                        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                        pdfCore.stateHolder.renderState = 0;
                        rendered = true;
                    } catch (OutOfMemoryError e) {
                        Log.e("PDFRenderManager", "draw page " + position + "failed", e);
                        PdfReaderActivity pdfReaderActivity = (PdfReaderActivity) pdfCore.activity;
                        if (pdfReaderActivity != null) {
                            pdfReaderActivity.postUiUpdate();
                        }
                        System.gc();
                        if (canvas != null) {
                            canvas.drawColor(Color.TRANSPARENT);
                        }
                        pdfCore.stateHolder.renderState = 0;
                    }
                }
            }
            // Only a successful render is written. A failed write deletes the partial file, so the
            // next bind finds no file and renders the page again.
            if (rendered) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
        }
        ImageView imageView3 = thumbnailHolder.thumbnail;
        if (imageView3 != null) {
            Drawable drawable2 = imageView3.getDrawable();
            if (drawable2 instanceof TaggedBitmapDrawable) {
                // The task is read from the image's current drawable, so a recycled holder still
                // carries its previous page's task.
                pageRenderTask = (PageRenderTask) ((TaggedBitmapDrawable) drawable2).taskRef.get();
            }
        }
        // Start a new load unless one for this page is already attached
        if (pageRenderTask == null || pageRenderTask.pageIndex != position) {
            if (pageRenderTask != null) {
                // The previous page's task is only flagged, not stopped.
                pageRenderTask.cancelled = true;
            }
            PageRenderTask pageRenderTask22 = new PageRenderTask(new ResultDispatchTask(this, thumbnailHolder, position, 5), position);
            // This placeholder drawable is what ties the new task to the image until a result
            // lands.
            TaggedBitmapDrawable taggedBitmapDrawable2 = new TaggedBitmapDrawable(this.activity.getResources(), this.placeholder, pageRenderTask22);
            thumbnailHolder.thumbnail.setImageDrawable(taggedBitmapDrawable2);
            // Started after the drawable is set, so the tag is in place before the task can
            // finish.
            pageRenderTask22.start();
        }
        // A fresh listener is set on every bind and holds this holder.
        thumbnailHolder.rootView.setOnClickListener(new ActionClickListener(4, this, viewHolder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ThumbnailHolder(this.inflater.inflate(R.layout.pdf_thumbnail_item, viewGroup, false));
    }
}
