/*
 * Deletes the asset's local file, then hands the UI update to DownloadActionRunnable kind 2 on the
 * UI thread, the same step DownloadResultHandler takes after a failed download.
 */
package core;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.touchpoint.fragments.DownloadActionRunnable;
import com.zalnolin.touchpoint.fragments.DownloadFragment;
import com.zalnolin.touchpoint.model.CachedAsset;

import java.io.File;

import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import app.ui.BarButtonItem;

/**
 * The destructive action of the delete confirmation: removes the downloaded file, takes the
 * document out of the downloaded-audio category and refreshes the download button.
 */
public final class DeleteAssetHandler implements AlertActionHandler {
    public final CachedAsset asset;
    public final DownloadFragment fragment;
    public final BarButtonItem button;
    public final FragmentActivity activity;

    public DeleteAssetHandler(CachedAsset asset, DownloadFragment fragment, BarButtonItem button, FragmentActivity activity) {
        this.asset = asset;
        this.fragment = fragment;
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void handle(AlertAction alertAction) {
        // When the URI has no path, nothing is deleted, but the UI step still runs.
        String path = this.asset.uri.getPath();
        if (path != null) {
            // The boolean result of delete() is ignored, so a missing file still leads to the
            // refresh.
            new File(path).delete();
        }
        this.activity.runOnUiThread(new DownloadActionRunnable(this.fragment, this.asset, this.button, 2));
    }
}
