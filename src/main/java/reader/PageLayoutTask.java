/*
 * Runnable that changes the zoom of the activity's paged view and remaps its current page index to
 * match. It then drops every cached child view and flags the view for a fresh layout. The caller
 * chooses the direction with zoomOut.
 */
package reader;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.zalnolin.jreader.activity.PdfReaderActivity;

public final class PageLayoutTask implements Runnable {
    public final float scale;
    public final boolean zoomOut;
    public final PdfReaderActivity activity;

    public PageLayoutTask(PdfReaderActivity pdfReader, float zoom, boolean zoomUp) {
        activity = pdfReader;
        scale = zoom;
        zoomOut = zoomUp;
    }

    @Override
    public final void run() {
        ReaderGestureListener pageView = activity.pageView;
        SparseArray localView = pageView.views;
        View view = (View)localView.get(pageView.pageIndex);
        Log.v("Last width", view.getMeasuredWidth() + "");
        // Halve the page index when zooming out, double it otherwise
        if (zoomOut) {
            int currentPage = pageView.pageIndex;
            // Integer halving folds two indices into one, so odd indices are flagged for a pending
            // layout: 3 becomes 1 with the flag set, 1 becomes 0 with it set, and 4 simply becomes
            // 2.
            if (currentPage % 2 != 0 || currentPage == 1)
                pageView.pendingLayout = true;
            pageView.pageIndex = currentPage / 2;
        }
        if (!zoomOut) {
            // Being scrolled past half the page width picks the second of the two pages. For
            // example, index 2, scrollX -700 and width 1000 give index 5 and scrollX -200, while
            // scrollX -300 would give index 4.
            if (Math.abs(pageView.scrollX) > view.getMeasuredWidth() / 2) {
                pageView.pageIndex = pageView.pageIndex * 2 + 1;
                int scrollX = pageView.scrollX;
                int width = view.getMeasuredWidth();
                pageView.scrollX = scrollX + width / 2;
            } else {
                pageView.pageIndex = pageView.pageIndex * 2;
            }
        }

        pageView.zoom = scale;
        localView.clear();
        pageView.removeAllViewsInLayout();
        pageView.needsLayout = true;
    }
}
