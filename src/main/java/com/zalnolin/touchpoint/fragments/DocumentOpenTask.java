/*
 * Shows a downloaded document in the embedded fragment's web view. Any kind other than 0 only
 * reposts itself as kind 0 on the UI thread. Kind 0 dismisses the loading dialog if there is one.
 * When the asset is cached, it loads the asset's local path into the web view and calls
 * onDocumentLoaded.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Dialog;

import com.zalnolin.touchpoint.model.CachedAsset;

public final class DocumentOpenTask implements Runnable {
    public DocumentOpenTask(final TPEmbeddedDocumentFragment fragment,
                            final CachedAsset localAsset,
                            final int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.localAsset = localAsset;
    }

    @Override final public void run() {
        switch (kind) {
            case 0: {
                final Dialog dialog = fragment.loadingDialog;
                if (dialog != null) dialog.dismiss();
                final CachedAsset locAsset = localAsset;
                // An asset that is not cached leaves the dialog dismissed and nothing loaded.
                if (CachedAsset.isCached(locAsset)) {
                    fragment.setupWebView(locAsset.uri.getPath());
                    fragment.onDocumentLoaded();
                }
                break;
            }
            default: {
                fragment.runOnUiThread(new DocumentOpenTask(fragment, localAsset, 0));
                break;
            }
        }
    }

    public final int kind;
    public final TPEmbeddedDocumentFragment fragment;
    public final CachedAsset localAsset;
}
