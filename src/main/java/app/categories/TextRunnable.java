/*
 * Defers ButtonListAdapter.applyTypeface for an asset and a text view; mode 0 applies it at once,
 * and any other mode posts a mode-0 copy to the activity's UI thread.
 */
package app.categories;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.model.CachedAsset;

public final class TextRunnable implements Runnable {
    public final FMSTextView textView;
    public final ButtonListAdapter owner;
    public final CachedAsset asset;
    public final int mode;

    public TextRunnable(ButtonListAdapter owner, CachedAsset asset, FMSTextView textView, int mode) {
        this.owner = owner;
        this.asset = asset;
        this.textView = textView;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch(mode) {
            case 0:
                owner.applyTypeface(asset, textView);
                break;
            // Non-zero modes only switch threads before the typeface is applied.
            default:
                owner.activity.runOnUiThread(new TextRunnable(owner, asset, textView, 0));
        }
    }
}
