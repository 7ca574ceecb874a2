/*
 * Feeds PdfPageView items to an AdapterView, one per page of the PdfCore document. getView reuses
 * a recycled view when it is given one. When pageSizes already holds a size for that position,
 * getView binds the page straight away. Otherwise it resets the view to an empty, loading state
 * and starts a background thread with a ResultDispatchTask built from this adapter, the position
 * and the view. The adapter keeps a reference only to the most recently started thread, in
 * renderTask.
 */
package app.pdfpreview;


import com.tornetec.tp.dakotashy.R;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.common.CancellableThread;
import app.dispatch2.ResultDispatchTask;

import pdfcore.PdfCore;

public final class PageAdapter extends BaseAdapter {
    public final FragmentActivity host;
    public PdfCore document;
    public CancellableThread renderTask;
    /**
     * Page sizes keyed by position; a missing entry sends getView down the loading path.
     */
    public final SparseArray pageSizes = new SparseArray();
    public final SparseArray pendingBitmaps = new SparseArray();

    public PageAdapter(FragmentActivity activity, PdfCore pdfCore) {
        this.host = activity;
        this.document = pdfCore;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.document.getPageCount();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        PdfPageView pdfPageView;
        if (view == null) {
            pdfPageView = new PdfPageView(this.host, this.document, viewGroup);
        } else {
            pdfPageView = (PdfPageView) view;
        }
        PointF pointF = (PointF) this.pageSizes.get(position);
        if (pointF != null) {
            pdfPageView.bindPage(position, pointF);
            return pdfPageView;
        }
        // Cancelling only sets a flag that the running work polls. A recycled view may still carry
        // threads that were started for its previous page.
        CancellableThread oldPreview = pdfPageView.previewTask;
        if (oldPreview != null) {
            oldPreview.cancelled = true;
            pdfPageView.previewTask = null;
        }
        CancellableThread oldRender = pdfPageView.renderTask;
        if (oldRender != null) {
            oldRender.cancelled = true;
            pdfPageView.renderTask = null;
        }
        pdfPageView.page = position;
        // The view's size falls back to the parent's current size, which onMeasure needs whenever
        // a dimension is UNSPECIFIED.
        if (pdfPageView.pageSize == null) {
            View view2 = pdfPageView.parentView;
            pdfPageView.pageSize = new Point(view2.getWidth(), view2.getHeight());
        }
        OpaqueImageView opaqueImageView = pdfPageView.pageImage;
        if (opaqueImageView != null) {
            opaqueImageView.setImageBitmap(null);
        }
        OpaqueImageView opaqueImageView2 = pdfPageView.fullImage;
        if (opaqueImageView2 != null) {
            opaqueImageView2.setImageBitmap(null);
        }
        // The spinner is created and added only once per view; later calls reuse it.
        if (pdfPageView.progressBar == null) {
            ProgressBar progressBar = new ProgressBar(pdfPageView.context);
            pdfPageView.progressBar = progressBar;
            progressBar.setIndeterminate(true);
            pdfPageView.progressBar.setBackgroundResource(R.drawable.pdf_page_progress_background);
            pdfPageView.addView(pdfPageView.progressBar);
        }
        CancellableThread sizeTask = new CancellableThread(new ResultDispatchTask(this, position, pdfPageView, 4));
        // Overwrites any earlier thread reference without cancelling that thread.
        this.renderTask = sizeTask;
        sizeTask.start();
        return pdfPageView;
    }
}
