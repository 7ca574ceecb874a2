/*
 * Runs on an ImageView's thread, where BookmarkListAdapter posts it once a thumbnail asset
 * finishes loading, and updates that row's spinner and image.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnolin.touchpoint.model.CachedAsset;

import java.io.File;

/**
 * Hides the progress bar and shows the asset's image if its local file exists. Mode 0 uses
 * BookmarkListAdapter.isFileAvailable, and any other mode does the same check inline.
 */
public final class ThumbnailTask implements Runnable {
    /**
     * Only 0 has its own case; every other value, including the 3 BookmarkListAdapter passes,
     * takes the default branch.
     */
    public final int mode;
    public final CachedAsset document;
    public final ImageView thumbnail;
    public final ProgressBar progressBar;

    public ThumbnailTask(
            ArrayAdapter adapter,
                   ProgressBar progressBar,
                   CachedAsset asset,
                   ImageView imageView,
            int mode) {
        this.mode = mode;
        this.progressBar = progressBar;
        this.document = asset;
        this.thumbnail = imageView;

    }

    @Override
    public final void run() {
        switch (mode) {
            default: {
                // The spinner is hidden even when the file is missing. The row then shows the
                // empty image that getView set before loading.
                progressBar.setVisibility(View.GONE);
                CachedAsset asset = document;
                boolean exists;
                try {
                    File file = new File(asset.uri.getPath());
                    exists = file.exists();
                }
                catch (Exception e) {
                    // A null uri or path counts as a missing file, just as in isFileAvailable.
                    exists = false;
                }
                if (exists) {
                    ImageView imageView = thumbnail;
                    Uri uri = asset.uri;
                    imageView.setImageURI(uri);
                }
                return;
            }
            case 0: {
                progressBar.setVisibility(View.GONE);
                if (BookmarkListAdapter.isFileAvailable(document)) {
                    Uri uri = document.uri;
                    thumbnail.setImageURI(uri);
                }
                return;
            }
        }
    }
}
