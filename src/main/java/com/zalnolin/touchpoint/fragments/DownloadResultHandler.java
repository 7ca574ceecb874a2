package com.zalnolin.touchpoint.fragments;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.touchpoint.model.CachedAsset;

import app.ui.BarButtonItem;
import app.util.ErrorCallback;

/**
 * Told when a document download fails: on the UI thread the download is marked as not started,
 * the document leaves the downloaded-audio category and the button is refreshed.
 */
public final class DownloadResultHandler implements ErrorCallback {
    public final FragmentActivity activity;
    public final DownloadFragment fragment;
    public final CachedAsset asset;
    public final BarButtonItem button;

    public DownloadResultHandler(FragmentActivity activity, DownloadFragment fragment, CachedAsset asset, BarButtonItem button) {
        this.activity = activity;
        this.fragment = fragment;
        this.asset = asset;
        this.button = button;
    }

    @Override
    public final void onError(Exception e) {
        this.activity.runOnUiThread(new DownloadActionRunnable(this.fragment, this.asset, this.button, 2));
    }
}
