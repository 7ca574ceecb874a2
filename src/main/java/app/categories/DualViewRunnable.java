/*
 * Defers ButtonListAdapter.applyResizableBackground for a style, an image view and a view; the
 * mode decides whether this runs on the calling thread or is handed to the activity's UI thread.
 */
package app.categories;

import android.view.View;
import android.widget.ImageView;

import com.zalnolin.touchpoint.model.ButtonStyle;

public final class DualViewRunnable implements Runnable {
    public final ButtonStyle style;
    public final View view;
    public final ImageView imageView;
    public final ButtonListAdapter owner;
    public final int mode;

    public DualViewRunnable(ButtonListAdapter owner, ButtonStyle style, ImageView imageView, View view, int mode) {
        this.owner = owner;
        this.style = style;
        this.view = view;
        this.imageView = imageView;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                owner.applyResizableBackground(style, imageView, view);
                break;
            case 1:
                owner.applyResizableBackground(style, imageView, view);
                break;
            // Any mode other than 0 or 1 posts a mode-0 copy to the UI thread, where the
            // background is then applied directly.
            default:
                owner.activity.runOnUiThread(new DualViewRunnable(owner, style, imageView, view, 0));
        }
    }
}
