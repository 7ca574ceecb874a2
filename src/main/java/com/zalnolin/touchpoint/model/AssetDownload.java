/*
 * Bundles a cached asset with a completion Runnable and an error callback, and writes that asset's
 * download progress to the verbose log.
 */
package com.zalnolin.touchpoint.model;

import app.common.FileLogger;
import app.util.ErrorCallback;

public final class AssetDownload {
    public final CachedAsset asset;
    public final Runnable callback;
    public final ErrorCallback listener;

    public AssetDownload(CachedAsset cachedAsset, Runnable runnable, ErrorCallback progressListener) {
        this.asset = cachedAsset;
        this.callback = runnable;
        this.listener = progressListener;
    }

    public final void reportProgress(long bytesRead, long totalBytes) {
        String str = "asset " + this.asset.fileName + " progress " + bytesRead;
        // A total of -1 means the size is unknown, so only the byte count is logged. Otherwise
        // integer division gives the percentage, for example 512 of 2048 bytes logs "(25%)".
        if (totalBytes != -1) {
            str = str + " (" + (bytesRead * 100) / totalBytes + "%)";
        }
        FileLogger.verbose(str);
    }
}
