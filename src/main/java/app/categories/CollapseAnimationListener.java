/*
 * Listener that changes a layout's presence in step with an animation, with the action chosen by
 * mode. Mode 0 hides the layout with GONE when the animation ends. Mode 1 makes the layout visible
 * as the animation starts. Any other mode removes the layout from its parent once the animation
 * ends.
 */
package app.categories;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public final class CollapseAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final LinearLayout layout;

    private final void onAnimationPause(Animation animation) {

    }

    private final void onAnimationResume(Animation animation) {

    }

    private final void onAnimationStop(Animation animation) {

    }

    private final void onAnimationReset(Animation animation) {

    }

    private final void onAnimationFinishHook(Animation animation) {

    }

    private final void onAnimationUpdate(Animation animation) {

    }

    public CollapseAnimationListener(LinearLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (mode) {
            case 0:
                break;

            case 1:
                layout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                layout.setVisibility(View.GONE);
                break;

            case 1:
                break;

            default:
                // This branch needs the layout's parent to be a LinearLayout, or the cast fails.
                LinearLayout parent = (LinearLayout) this.layout.getParent();
                parent.removeView(layout);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No mode acts on a repeat.
        switch (mode) {
            case 0:
                break;

            case 1:
                break;

            default:
                break;
        }
    }
}
