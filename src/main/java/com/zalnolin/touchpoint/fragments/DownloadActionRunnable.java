/*
 * Runs one of three follow-up steps for a download, chosen by kind and bound to one fragment,
 * asset and bar button. Kind 0 runs on any thread and only posts a kind 1 copy of itself to the
 * fragment's UI thread. Kind 1 clears the fragment's downloadStarted flag and redraws the download
 * button. Any other kind does the same, but first removes the downloaded-audio category from the
 * fragment's document.
 */
package com.zalnolin.touchpoint.fragments;

import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.TPCategory;

import app.ui.BarButtonItem;

public final class DownloadActionRunnable implements Runnable {
    public final int kind;
    public final BarButtonItem action;

    public final CachedAsset asset;

    public final DownloadFragment fragment;

    public DownloadActionRunnable(DownloadFragment downloadFragment, CachedAsset cachedAsset, BarButtonItem barButtonItem, int i) {
        this.kind = i;
        this.fragment = downloadFragment;
        this.asset = cachedAsset;
        this.action = barButtonItem;
    }

    @Override
    public final void run() {
        // Every branch after kind 0 writes fragment state and redraws a button, so those branches
        // rely on being run on the UI thread.
        switch (this.kind) {
            case 0:
                DownloadFragment downloadFragment = this.fragment;
                // The posted copy keeps the same fragment, asset and button, so the button that
                // gets redrawn is the one that started the download.
                downloadFragment.runOnUiThread(new DownloadActionRunnable(downloadFragment, this.asset, this.action, 1));
                return;
            case 1:
                DownloadFragment downloadFragment2 = this.fragment;
                downloadFragment2.downloadStarted = false;
                downloadFragment2.updateDownloadButton(this.asset, this.action);
                return;
            default:
                DownloadFragment downloadFragment3 = this.fragment;
                downloadFragment3.downloadStarted = false;
                TPCategory downloadedAudioCategory = TPCategory.downloadedAudioCategory();
                // The category is removed before updateDownloadButton runs, so the redrawn button
                // already reflects the document without downloaded audio.
                downloadFragment3.document.removeCategory(downloadedAudioCategory);
                downloadFragment3.updateDownloadButton(this.asset, this.action);
                return;
        }
    }
}
