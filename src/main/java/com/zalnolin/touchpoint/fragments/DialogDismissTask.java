/*
 * Runnable with two modes that share the same fields: mode 0 only re-posts a mode-1 copy of itself
 * through the fragment's runOnUiThread, and mode 1 dismisses the fragment's progress dialog if
 * there is one, then calls onDocumentViewCreated with the stored view when the asset reports as
 * cached.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Dialog;
import android.view.View;

import com.zalnolin.touchpoint.model.CachedAsset;

public final class DialogDismissTask implements Runnable {

    public final int mode;

    public final ImageViewerFragment fragment;

    public final CachedAsset document;

    public final View view;

    public DialogDismissTask(ImageViewerFragment galleryFragment, CachedAsset cachedAsset, View view2, int i) {
        this.mode = i;
        this.fragment = galleryFragment;
        this.document = cachedAsset;
        this.view = view2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Re-post this task on the UI thread.
                ImageViewerFragment galleryFragment = this.fragment;
                galleryFragment.runOnUiThread(new DialogDismissTask(galleryFragment, this.document, this.view, 1));
                return;
            default:
                Dialog dialog = this.fragment.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // When the asset is not cached, the dialog is still dismissed but the view
                // callback is skipped.
                if (CachedAsset.isCached(this.document)) {
                    this.fragment.onDocumentViewCreated(this.view);
                    return;
                }
                return;
        }
    }
}
