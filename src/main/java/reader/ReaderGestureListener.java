/*
 * Paged reader view shared by two hosts, chosen by mode: 0 treats target as a PdfReaderActivity
 * and any other value as a PdfViewerFragment. Page changes are forwarded to the host's handler as
 * a 1-based page number string. Double taps either hide the activity's controls or toggle the
 * fragment's toolbar overlay. The cast in each callback relies on the mode passed to the
 * constructor matching the type of owner.
 */
package reader;

import app.pdfpreview.ThumbnailAdapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.jreader.activity.PdfReaderActivity;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.fragments.RefreshTimerTask;

import java.util.Timer;

public final class ReaderGestureListener extends pdfview.PagedReaderView {
    public final int mode;
    public final Object target;

    public ReaderGestureListener(final Object owner, final FragmentActivity fragmentManager, final int mode) {
        super(fragmentManager);
        this.mode = mode;

        target = owner;
    }

    @Override
    public final void onPageChanged(final int pageNumber) {

        switch (mode) {
            case 0: {
                final PdfReaderActivity activity = (PdfReaderActivity) target;

                // Nothing is posted until a document core is loaded.
                if (activity.core != null) {
                    activity.syncThumbnailSelection();

                    final Message msg = new Message();

                    // pageNumber is zero-based, so page 0 is sent as "1".
                    final int pageIndex = pageNumber + 1;
                    msg.obj = String.valueOf(pageIndex);
                    activity.pendingAction.sendMessage(msg);
                }
                return;
            }
            default: {
                final PdfViewerFragment fragment = (PdfViewerFragment) target;

                if (fragment.pdfCore != null) {
                    if (fragment.pdfView != null) {
                        fragment.pdfView.getDisplayedViewIndex();
                    }

                    final Message msg = new Message();
                    final int pageIndex = pageNumber + 1;
                    msg.obj = String.valueOf(pageIndex);
                    fragment.uiHelper.sendMessage(msg);
                }
                return;
            }
        }
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent e) {


        switch (mode) {
            case 0: {
                final PdfReaderActivity activity = (PdfReaderActivity) target;
                activity.menuController.getFragment();
                activity.hideControls();
                // Mode 0 reports the tap as consumed.
                return true;
            }
            default: {
                final PdfViewerFragment fragment = (PdfViewerFragment) target;
                final Context context = fragment.getActivity();

                // Without an attached activity there is no package manager to query, so the tap
                // goes unhandled.
                if (context == null) return false;

                // Double tap toggles the toolbar only on devices without multitouch
                if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH))
                    return false;

                if (fragment.isToolbarShown) {
                    fragment.hideToolbar();
                } else {
                    final ThumbnailAdapter thumbnailAdapter = fragment.thumbnailAdapter;
                    if (thumbnailAdapter != null) {
                        thumbnailAdapter.notifyDataSetChanged();
                    }


                    fragment.isToolbarShown = true;
                    // Cancelling the previous timer leaves only one pending RefreshTimerTask,
                    // scheduled 4000 ms after the most recent show.
                    if (fragment.hideToolbarTimer != null) {
                        fragment.hideToolbarTimer.cancel();
                    }
                    fragment.hideToolbarTimer = new Timer();
                    fragment.hideToolbarTimer.schedule(new RefreshTimerTask(fragment, 0), 4000);

                    if (fragment.pdfView != null) {
                        fragment.pdfView.getDisplayedViewIndex();
                    }

                    // Y moves from the overlay's full height to 0, sliding it up into place over
                    // 200 ms. The overlay is made visible first so that it draws while moving.
                    final Animation slideUp = new TranslateAnimation(0.0f, 0.0f, fragment.overlayLayout.getHeight(), 0.0f);
                    slideUp.setDuration(200);

                    fragment.overlayLayout.setVisibility(View.VISIBLE);
                    fragment.overlayLayout.startAnimation(slideUp);
                }
                // Both toggle branches return false, leaving the event unconsumed.
                return false;
            }
        }
    }
}
