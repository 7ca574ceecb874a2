/*
 * Carries one image-loading step of ButtonListAdapter for an asset and an image view, chosen by
 * mode. Modes 0 to 4 and 7 do the work on the current thread, while 5, 6, 8 and any other value
 * only post a copy with a working mode to the activity's UI thread: 5 becomes 0, 6 becomes 1, 8
 * becomes 3 and the rest become 2.
 */
package app.categories;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalnolin.touchpoint.model.CachedAsset;

public final class ThumbnailLoadRunnable implements Runnable {
    public final ImageView imageView;
    public final CachedAsset asset;
    public final ButtonListAdapter owner;
    public final int mode;

    public ThumbnailLoadRunnable(ButtonListAdapter buttonListAdapter, CachedAsset cachedAsset, ImageView finalThumbnailView, int mode) {
        this.mode = mode;
        owner = buttonListAdapter;
        asset = cachedAsset;
        imageView = finalThumbnailView;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                owner.loadFitImage(asset, imageView);
                break;
            case 1:
                owner.loadThumbnail(asset, imageView);
                break;
            case 2:
                // Mode 2 shows a cached file straight from its path; otherwise it starts loading
                // the asset with a mode-9 copy as the callback.
                if (CachedAsset.isCached(asset)) {
                    imageView.setImageDrawable(Drawable.createFromPath(asset.uri.getPath()));
                } else {
                    // Mode 9 falls to the default case, which brings the work back to the UI
                    // thread as mode 2 and checks the cache again there.
                    asset.load(4, new ThumbnailLoadRunnable(owner, asset, imageView, 9), null);
                }
                break;
            case 3:
                owner.loadButtonImage(asset, imageView);
                break;
            case 4:
                owner.loadFitImage(asset, imageView);
                break;
            case 5:
                owner.activity.runOnUiThread(new ThumbnailLoadRunnable(owner, asset, imageView, 0));
                break;
            case 6:
                owner.activity.runOnUiThread(new ThumbnailLoadRunnable(owner, asset, imageView, 1));
                break;
            case 7:
                owner.loadButtonImage(asset, imageView);
                break;
            case 8:
                owner.activity.runOnUiThread(new ThumbnailLoadRunnable(owner, asset, imageView, 3));
                break;
            default:
                owner.activity.runOnUiThread(new ThumbnailLoadRunnable(owner, asset, imageView, 2));
                break;
        }
    }
}
