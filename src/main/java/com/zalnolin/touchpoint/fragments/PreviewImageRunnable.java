/*
 * Loads a cached preview image into a LibraryFragment. Kind 0 hides the progress bar and shows the
 * asset's file if it exists; any other kind posts a new kind 0 copy to the UI thread.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;

import com.zalnolin.touchpoint.model.CachedAsset;

import java.io.File;

public final class PreviewImageRunnable implements Runnable {
    public final int kind;
    public final LibraryFragment fragment;
    public final CachedAsset asset;

    public PreviewImageRunnable(LibraryFragment fragment, CachedAsset cachedAsset, int libraryViewMode) {
        this.kind = libraryViewMode;
        this.fragment = fragment;
        this.asset = cachedAsset;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:  {
                fragment.progressBar.setVisibility(View.GONE);
                // A URI without a path, or a file that does not exist, leaves the image unchanged,
                // but the progress bar is hidden either way.
                String path = this.asset.uri.getPath();
                boolean exists = false;
                if (path != null) {
                    exists = new File(path).exists();
                }
                if (exists) {
                    this.fragment.logoImage2.setImageURI(this.asset.uri);
                }
                return;
            }
            default:  {
                fragment.runOnUiThread(new PreviewImageRunnable(fragment, this.asset, 0));
            }
        }
    }
}
