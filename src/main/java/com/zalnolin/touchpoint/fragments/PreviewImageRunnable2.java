/*
 * Completes an asynchronous image load for ImageViewerFragment, moving the work onto the UI thread
 * in two steps chosen by kind. Kind 0 may run on any thread and only posts a kind 1 copy with the
 * same fragment, asset and view. Any other kind dismisses the fragment's shared progress dialog
 * and then, if the asset is now cached, shows its file in the ImageView.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Dialog;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import com.zalnolin.touchpoint.model.CachedAsset;

public final class PreviewImageRunnable2 implements Runnable {
    public final int kind;
    public final CachedAsset asset;

    public final ImageView view;

    public final ImageViewerFragment fragment;

    public PreviewImageRunnable2(ImageViewerFragment imageViewerFragment, CachedAsset cachedAsset, ImageView imageView, int i) {
        this.kind = i;
        this.fragment = imageViewerFragment;
        this.asset = cachedAsset;
        this.view = imageView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ImageViewerFragment imageViewerFragment = this.fragment;
                // The posted copy carries the same asset and ImageView, so the image lands in the
                // page that asked for it.
                imageViewerFragment.runOnUiThread(new PreviewImageRunnable2(imageViewerFragment, this.asset, this.view, 1));
                return;
            default:
                ImageViewerFragment imageViewerFragment2 = this.fragment;
                Dialog dialog = imageViewerFragment2.progressDialog;
                // The dialog is shared, so the first load to finish dismisses it even while other
                // pages are still loading.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // If the asset is still not cached, the dialog is already gone and the view keeps
                // whatever it showed before.
                if (CachedAsset.isCached(this.asset)) {
                    String path = this.asset.uri.getPath();
                    File file = new File(path);
                    Uri fromFile = Uri.fromFile(file);
                    this.view.setImageURI(fromFile);
                    return;
                }
        }
    }
}
