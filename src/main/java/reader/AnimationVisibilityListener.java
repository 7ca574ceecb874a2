/*
 * Toggles the activity's thumbnail panel as an animation begins: mode 0 makes it visible, and any
 * other mode removes it from layout with GONE. The end and repeat callbacks do nothing, so the
 * visibility change happens once, at start.
 */
package reader;

import android.view.View;
import android.view.animation.Animation;

import com.zalnolin.jreader.activity.PdfReaderActivity;

public final class AnimationVisibilityListener implements Animation.AnimationListener {
    public final PdfReaderActivity activity;
    public final int mode;

    public AnimationVisibilityListener (final PdfReaderActivity owner, final int mode) {
        this.mode = mode;
        activity = owner;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        switch (mode) {
            case 0: {
                activity.thumbnailPanel.setVisibility(View.VISIBLE);
                return;
            }
            default: activity.thumbnailPanel.setVisibility(View.GONE);

        }
    }
}
