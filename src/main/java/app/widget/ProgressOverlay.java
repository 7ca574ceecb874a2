/*
 * Puts a dimmed, centred, indeterminate spinner over an activity's content view and takes it off
 * again. The constructor builds the views once and show and dismiss attach and detach that same
 * overlay, so a single instance can be shown repeatedly.
 */
package app.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A dimmed, touch-blocking spinner laid over an activity's content while work runs. dismiss may be
 * called from any thread; the view is removed on the activity's UI thread.
 */
public final class ProgressOverlay {
    public final Activity activity;
    public final FrameLayout overlay;

    public ProgressOverlay(Activity activity) {
        this.activity = activity;
        this.overlay = new FrameLayout(activity);
        // Black at alpha 0x66 of 0xFF, so the content stays visible but darkened.
        this.overlay.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        // A clickable view consumes the touches itself, so taps do not reach the views underneath
        // while it is shown.
        this.overlay.setClickable(true);
        ProgressBar spinner = new ProgressBar(activity);
        spinner.setIndeterminate(true);
        this.overlay.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Touches the view tree directly without posting, so callers must already be on the UI thread.
     */
    public void show() {
        ViewGroup content = (ViewGroup) this.activity.findViewById(android.R.id.content);
        // A view can have only one parent, so adding it a second time would throw; a repeated show
        // is therefore ignored.
        if (this.overlay.getParent() == null && content != null) {
            content.addView(this.overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Runs at once when already on the UI thread, otherwise it is posted there.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) ProgressOverlay.this.overlay.getParent();
                if (parent != null) {
                    parent.removeView(ProgressOverlay.this.overlay);
                }
            }
        });
    }
}
