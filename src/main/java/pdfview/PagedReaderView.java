/*
 * Shows the adapter's pages one at a time and turns touches into paging, panning and zooming.
 * onTouchEvent feeds each event to the ScaleGestureDetector and, unless a pinch is in progress, to
 * the GestureDetector. onScroll and onScale change scrollX, scrollY and zoom and request a layout;
 * onLayout then places the displayed page and its two neighbours from those values. Page views
 * move between three pools: views (laid out), cachedViews (up to two that recently left) and
 * scrapViews (offered to the adapter for reuse). Accepted page changes go through
 * setDisplayedViewIndex, which settle and onFling call when a drag or fling goes far enough.
 */
package pdfview;

import android.content.Context;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.pdfpreview.PageSelectionListener;

import java.util.LinkedList;

import state.TimedState;

/**
 * Shows one page of its adapter at a time, with the pages before and after it laid out at its
 * sides. A horizontal swipe or fling moves to the next or previous page, pinching zooms the page,
 * and a zoomed page pans under the finger.
 */
public class PagedReaderView extends AdapterView<Adapter>
        implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        ScaleGestureDetector.OnScaleGestureListener {

    /** Gap in pixels between neighbouring pages. */
    public static final int GAP = 20;
    /**
     * onScale keeps zoom between these limits, so the displayed page is never measured smaller
     * than its natural size.
     */
    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 5.0f;
    /** A second finger lifted within this many milliseconds counts as a two-finger tap. */
    public static final long TWO_FINGER_TAP_TIMEOUT = 300L;

    /**
     * Stays null until setAdapter; every method that reads it checks for null first, or runs only
     * after such a check.
     */
    public Adapter adapter;
    /** The views now laid out, by page index. */
    public final SparseArray views = new SparseArray();
    /** Views that left the screen, kept by page index until a newer one takes their place. */
    public final SparseArray cachedViews = new SparseArray();
    /** Views handed back to the adapter for reuse. */
    public final LinkedList scrapViews = new LinkedList();
    /**
     * onLayout pulls this back into 0..count-1 before using it, because the adapter may have
     * shrunk since it was set.
     */
    public int pageIndex = 0;
    /**
     * measurePage applies this only to the displayed page; its neighbours are always measured at
     * scale 1.
     */
    public float zoom = 1.0f;
    /** Horizontal and vertical offset of the displayed page from its resting place. */
    public int scrollX = 0;
    /**
     * Unlike scrollX, clampScroll clamps this even while a finger is down.
     */
    public int scrollY = 0;
    /** Drops every view at the next layout, so that the pages are built afresh. */
    public boolean needsLayout = false;
    /** Asks for one more layout after the next one. */
    public boolean pendingLayout = false;
    /**
     * True from onScaleBegin to onScaleEnd; while it is set, onTouchEvent keeps events from the
     * GestureDetector, so a pinch does not also scroll or fling.
     */
    public boolean scaling = false;
    /**
     * onTouchEvent writes its timestamp and active fields but never reads them to act on a tap.
     */
    public TimedState twoFingerTapListener;
    /**
     * Told on every accepted setDisplayedViewIndex call, even when the index does not change.
     */
    public PageSelectionListener pageChangeListener;
    public Runnable scrollListener;
    public Runnable layoutListener;
    /**
     * Both detectors are fed only from onTouchEvent.
     */
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    public PagedReaderView(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(context, this);
        this.gestureDetector.setOnDoubleTapListener(this);
        this.scaleDetector = new ScaleGestureDetector(context, this);
    }

    /** Called when another page becomes the displayed one. */
    public void onPageChanged(int i) {
    }

    public float getScaleValue() {
        return this.zoom;
    }

    public int getDisplayedViewIndex() {
        return this.pageIndex;
    }

    /**
     * Ignores a null adapter or an out-of-range index. Scroll always returns to centre, but zoom
     * resets only when the page actually changes, so selecting the current page recentres it at
     * its zoom.
     */
    public void setDisplayedViewIndex(int i) {
        if (this.adapter == null || i < 0 || i >= this.adapter.getCount()) {
            return;
        }
        boolean changed = i != this.pageIndex;
        this.pageIndex = i;
        this.scrollX = 0;
        this.scrollY = 0;
        if (changed) {
            this.zoom = 1.0f;
        }
        onPageChanged(i);
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(i);
        }
        // The next onLayout moves views more than one page away out of the layout and obtains the
        // new neighbours.
        requestLayout();
    }

    public View getDisplayedView() {
        // Null before the first layout that has pages, and after dropViews until the next layout.
        return (View) this.views.get(this.pageIndex);
    }

    public void setOnTwoFingerTapListener(TimedState timedState) {
        this.twoFingerTapListener = timedState;
    }

    @Override // android.widget.AdapterView
    public Adapter getAdapter() {
        return this.adapter;
    }

    @Override // android.widget.AdapterView
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // The old adapter's views go to scrapViews and may be passed to the new adapter's getView
        // as convertView.
        dropViews();
        requestLayout();
    }

    @Override // android.widget.AdapterView
    public View getSelectedView() {
        return getDisplayedView();
    }

    @Override // android.widget.AdapterView
    public void setSelection(int i) {
        setDisplayedViewIndex(i);
    }

    /** Forgets every page view, keeping them for reuse. */
    public void dropViews() {
        // Laid-out views go to scrapViews ahead of cached ones; obtainView polls from the head.
        for (int i = 0; i < this.views.size(); i++) {
            this.scrapViews.add(this.views.valueAt(i));
        }
        for (int i = 0; i < this.cachedViews.size(); i++) {
            this.scrapViews.add(this.cachedViews.valueAt(i));
        }
        this.views.clear();
        this.cachedViews.clear();
        // Removes the children without requesting another layout, since this also runs inside
        // onLayout.
        removeAllViewsInLayout();
    }

    /** Builds the pages again at the current size, as after a rotation. */
    public void refresh() {
        this.zoom = 1.0f;
        this.scrollX = 0;
        this.scrollY = 0;
        // Makes the next onLayout drop every view, so the adapter builds each page again at the
        // new size.
        this.needsLayout = true;
        requestLayout();
    }

    /**
     * Looks in views first, then cachedViews, and only then asks the adapter, offering a scrap
     * view for reuse. A view found in views is returned as is; any other view is added as a child
     * and measured.
     */
    public View obtainView(int i) {
        View view = (View) this.views.get(i);
        if (view != null) {
            return view;
        }
        view = (View) this.cachedViews.get(i);
        if (view != null) {
            // A cached view moves back to views, so the same view is never held in both pools.
            this.cachedViews.remove(i);
        } else {
            view = this.adapter.getView(i, (View) this.scrapViews.poll(), this);
        }
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // preventRequestLayout is true because this runs during onLayout, and a new layout request
        // here would loop.
        addViewInLayout(view, 0, params, true);
        // Must come before measurePage: getDisplayedView reads views, and only then does the
        // displayed page get the zoom.
        this.views.put(i, view);
        measurePage(view);
        return view;
    }

    /** Measures a page at its own size, then at that size times the zoom. */
    public void measurePage(View view) {
        // The UNSPECIFIED pass yields the natural size, so the zoom applies to that size rather
        // than compounding on an earlier zoomed measure. For example, a 600x800 page at zoom 2
        // ends up measured 1200x1600.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        float scale = view == getDisplayedView() ? this.zoom : 1.0f;
        view.measure(MeasureSpec.makeMeasureSpec((int) (view.getMeasuredWidth() * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (view.getMeasuredHeight() * scale), MeasureSpec.EXACTLY));
    }

    @Override // android.view.View
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        for (int k = 0; k < this.views.size(); k++) {
            measurePage((View) this.views.valueAt(k));
        }
    }

    @Override // android.widget.AdapterView
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.needsLayout) {
            this.needsLayout = false;
            dropViews();
        }
        // With no pages, no view is added, and the layout listener is not run.
        if (this.adapter == null || this.adapter.getCount() == 0) {
            return;
        }
        int count = this.adapter.getCount();
        // For example, an adapter shrunk to 4 pages while pageIndex is 7 shows page 3; no page
        // listener is told.
        if (this.pageIndex >= count) {
            this.pageIndex = count - 1;
        }
        if (this.pageIndex < 0) {
            this.pageIndex = 0;
        }
        // Views of pages that are no longer next to the displayed one leave the layout.
        for (int k = this.views.size() - 1; k >= 0; k--) {
            int index = this.views.keyAt(k);
            if (Math.abs(index - this.pageIndex) > 1) {
                View view = (View) this.views.valueAt(k);
                this.views.removeAt(k);
                removeViewInLayout(view);
                // A view already cached for the same index is replaced, and the older one goes to
                // scrap.
                View older = (View) this.cachedViews.get(index);
                if (older != null) {
                    this.scrapViews.add(older);
                }
                this.cachedViews.put(index, view);
                // SparseArray keeps keys sorted, so the lowest page index is evicted first. For
                // example, caching page 4 into {1, 2} evicts page 1.
                while (this.cachedViews.size() > 2) {
                    this.scrapViews.add(this.cachedViews.valueAt(0));
                    this.cachedViews.removeAt(0);
                }
            }
        }
        int width = right - left;
        int height = bottom - top;
        View current = obtainView(this.pageIndex);
        // Measured again because obtainView does not remeasure a view it already held, and the
        // zoom may have changed since.
        measurePage(current);
        int pageWidth = current.getMeasuredWidth();
        int pageHeight = current.getMeasuredHeight();
        // Clamped before placement, so the page is laid out at the corrected offset.
        clampScroll(pageWidth, pageHeight, width, height);
        // Negative for a page wider than the view. For example, a width of 1000 and a page of 2000
        // give -500.
        int restLeft = (width - pageWidth) / 2;
        int pageLeft = restLeft + this.scrollX;
        int pageTop = (height - pageHeight) / 2 + this.scrollY;
        current.layout(pageLeft, pageTop, pageLeft + pageWidth, pageTop + pageHeight);
        if (this.pageIndex > 0) {
            View previous = obtainView(this.pageIndex - 1);
            int w = previous.getMeasuredWidth();
            int h = previous.getMeasuredHeight();
            // The previous page ends GAP before the view's left edge, or before the page's left
            // edge when the page is wider than the view. For example, a width of 1000 and a page
            // of 800 put its right edge at scrollX - 20, just off screen until a drag reveals it.
            int l = Math.min(restLeft, 0) + this.scrollX - GAP - w;
            // Neighbours are centred vertically at their natural size and do not follow scrollY.
            previous.layout(l, (height - h) / 2, l + w, (height + h) / 2);
        }
        if (this.pageIndex + 1 < count) {
            View next = obtainView(this.pageIndex + 1);
            int w = next.getMeasuredWidth();
            int h = next.getMeasuredHeight();
            // Mirrors the previous page: it starts GAP after the view's right edge, or after the
            // page's right edge when the page is wider.
            int l = Math.max(restLeft + pageWidth, width) + this.scrollX + GAP;
            next.layout(l, (height - h) / 2, l + w, (height + h) / 2);
        }
        if (this.layoutListener != null) {
            this.layoutListener.run();
        }
        // Posted so the request comes after this layout pass finishes rather than inside it.
        if (this.pendingLayout) {
            this.pendingLayout = false;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Keeps a zoomed page covering the view. A page narrower than the view may only be dragged
     * sideways, which is how a swipe to the next page starts.
     */
    public void clampScroll(int pageWidth, int pageHeight, int width, int height) {
        // For example, a page of 2000 in a view of 1000 gives a limit of 500, so scrollX ends in
        // -500..500. While touching, scrollX is left unclamped, so a drag past the edge reveals a
        // neighbour for settle to judge.
        if (pageWidth > width) {
            int limit = (pageWidth - width) / 2;
            if (!isTouching()) {
                this.scrollX = Math.max(-limit, Math.min(limit, this.scrollX));
            }
        } else if (!isTouching()) {
            this.scrollX = 0;
        }
        if (pageHeight > height) {
            int limit = (pageHeight - height) / 2;
            // Vertical drags never reveal anything beyond the page, so they are clamped at once.
            this.scrollY = Math.max(-limit, Math.min(limit, this.scrollY));
        } else {
            this.scrollY = 0;
        }
    }

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    public boolean touching = false;

    public boolean isTouching() {
        return this.touching;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN && motionEvent.getPointerCount() == 2
                && this.twoFingerTapListener != null) {
            this.twoFingerTapListener.timestamp = motionEvent.getEventTime();
            this.twoFingerTapListener.active = true;
        }
        // A second finger lifted within the timeout leaves active true; it is cleared on the final
        // up or cancel anyway.
        if (action == MotionEvent.ACTION_POINTER_UP && this.twoFingerTapListener != null
                && this.twoFingerTapListener.active
                && motionEvent.getEventTime() - this.twoFingerTapListener.timestamp > TWO_FINGER_TAP_TIMEOUT) {
            this.twoFingerTapListener.active = false;
        }
        this.scaleDetector.onTouchEvent(motionEvent);
        if (!this.scaling) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        // On lift, touching is cleared before settle, so the layout it requests clamps scrollX
        // back when no page turn happens.
        if (action == MotionEvent.ACTION_DOWN) {
            this.touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.touching = false;
            if (this.twoFingerTapListener != null) {
                this.twoFingerTapListener.active = false;
            }
            settle();
        }
        // Consumes every event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    /** After the finger lifts: a page dragged more than a third of the way out gives way to its neighbour. */
    public void settle() {
        View current = getDisplayedView();
        if (current != null && this.adapter != null) {
            int width = getWidth();
            // How far the page may move before its edge comes into view. For example, a width of
            // 900 and a page of 1800 give an overhang of 450, so scrollX below -750 turns to the
            // next page; an unzoomed page needs less than -300.
            int overhang = Math.max(0, (current.getMeasuredWidth() - width) / 2);
            if (this.scrollX < -overhang - width / 3 && this.pageIndex + 1 < this.adapter.getCount()) {
                setDisplayedViewIndex(this.pageIndex + 1);
                return;
            }
            if (this.scrollX > overhang + width / 3 && this.pageIndex > 0) {
                setDisplayedViewIndex(this.pageIndex - 1);
                return;
            }
        }
        // No turn: the layout snaps the page back within its limits.
        requestLayout();
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent down, MotionEvent motionEvent, float distanceX, float distanceY) {
        // The distances are the last position minus the current one, so subtracting them moves the
        // page with the finger; the int cast drops each event's fraction.
        this.scrollX -= (int) distanceX;
        this.scrollY -= (int) distanceY;
        if (this.scrollListener != null) {
            this.scrollListener.run();
        }
        requestLayout();
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent down, MotionEvent motionEvent, float velocityX, float velocityY) {
        View current = getDisplayedView();
        // A fling that is more vertical than horizontal is never treated as a page turn.
        if (current == null || this.adapter == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        // A fling turns the page only when the page's edge is already in view.
        int overhang = Math.max(0, (current.getMeasuredWidth() - getWidth()) / 2);
        // A leftward fling turns to the next page only if scrollX shows the page's right edge.
        if (velocityX < 0 && this.scrollX <= -overhang && this.pageIndex + 1 < this.adapter.getCount()) {
            setDisplayedViewIndex(this.pageIndex + 1);
            return true;
        }
        if (velocityX > 0 && this.scrollX >= overhang && this.pageIndex > 0) {
            setDisplayedViewIndex(this.pageIndex - 1);
            return true;
        }
        return false;
    }

    @Override // android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    @Override // android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override // android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScale(ScaleGestureDetector detector) {
        float previous = this.zoom;
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, this.zoom * detector.getScaleFactor()));
        // Taken from the clamped zoom, so at a limit the factor is 1 and the offsets stay put.
        float factor = this.zoom / previous;
        // The point under the fingers stays where it is.
        float focusX = detector.getFocusX() - getWidth() / 2f;
        float focusY = detector.getFocusY() - getHeight() / 2f;
        // The focus point's offset from the page centre scales by the factor. For example, focusX
        // 100, scrollX 0 and a factor of 2 give scrollX -100.
        this.scrollX = (int) (focusX - (focusX - this.scrollX) * factor);
        this.scrollY = (int) (focusY - (focusY - this.scrollY) * factor);
        requestLayout();
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        this.scaling = true;
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public void onScaleEnd(ScaleGestureDetector detector) {
        this.scaling = false;
    }
}
