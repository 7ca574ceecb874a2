/*
 * Defers ButtonListAdapter.applyRoundedBackground for a style and an image view. Mode 1 only posts
 * a mode-2 copy to the activity's UI thread; mode 0 and every other mode apply the background
 * directly on the calling thread.
 */
package app.categories;

import android.widget.ImageView;

import com.zalnolin.touchpoint.model.ButtonStyle;

public final class ThumbnailRunnable2 implements Runnable {
    public final ButtonStyle style;
    public final ButtonListAdapter owner;
    public final ImageView imageView;
    public final int mode;
    public ThumbnailRunnable2(ButtonListAdapter owner, ButtonStyle style, ImageView imageview, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.style = style;
        this.imageView = imageview;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                owner.applyRoundedBackground(style, imageView);
                break;
            case 1:
                // Mode 2 takes the default case after the hop, so the background is applied once
                // on the UI thread.
                owner.activity.runOnUiThread(new ThumbnailRunnable2(owner, style, imageView, 2));
                break;
            default:
                owner.applyRoundedBackground(style, imageView);
        }
    }
}
