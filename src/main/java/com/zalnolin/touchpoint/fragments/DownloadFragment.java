/*
 * Downloads a document's asset after checking free storage, or asks before deleting it, and keeps
 * a bar button's icon matched to the asset's state. startDownload sets downloadStarted before
 * updating the button, so the button shows progress and is disabled while the load runs; once the
 * asset is cached it shows the downloaded icon and is enabled again.
 */
package com.zalnolin.touchpoint.fragments;


import com.tornetec.tp.dakotashy.R;
import android.content.Context;
import android.os.StatFs;

import androidx.fragment.app.FragmentActivity;

import core.DeleteAssetHandler;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertDialog;
import app.ui.BarButtonItem;
import util.DialogUtils;
import app.util.StreamUtils;

import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.TPCategory;

import java.util.Arrays;

public class DownloadFragment extends DocumentFragment {
    /**
     * Set once a download starts and not cleared in this class; while the asset is not yet cached,
     * it selects the disabled progress icon.
     */
    public boolean downloadStarted;

    /**
     * Nothing happens for a null asset or without an activity. The destructive action hands the
     * asset, fragment, button and activity to DeleteAssetHandler, and the cancel action has no
     * handler.
     */
    public final void confirmDelete(CachedAsset asset, BarButtonItem button) {
        if (asset != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                AlertDialog alertDialog = new AlertDialog(activity, R.string.delete_download_title, R.string.delete_download_message);
                alertDialog.addAction(new AlertAction(R.string.delete_download_confirm, AlertActionStyle.FMSAlertActionStyleDestructive, new DeleteAssetHandler(asset, this, button, activity)));
                alertDialog.addAction(new AlertAction(R.string.delete_download_cancel, AlertActionStyle.FMSAlertActionStyleCancel, null));
                alertDialog.show();
            }
        }
    }

    public final void startDownload(CachedAsset asset, BarButtonItem button) {
        if (asset != null) {
            String path = asset.library.thumbUri.getPath();
            // Free bytes on the filesystem that holds the library's thumbUri path, compared with
            // the asset's size.
            long availableBytes = new StatFs(path).getAvailableBytes();
            long fileSize = asset.size;
            // When the asset is too large, the alert shows size, free space and shortfall, and no
            // download starts: a 300 MB asset with 120 MB free reports a 180 MB shortfall.
            if (fileSize > availableBytes) {
                Object[] sizes = new Object[3];
                sizes[0] = StreamUtils.humanReadableByteCount(fileSize);
                sizes[1] = StreamUtils.humanReadableByteCount(availableBytes);
                sizes[2] = StreamUtils.humanReadableByteCount(fileSize - availableBytes);
                String format = getString(R.string.download_space_message);
                String message = String.format(format, Arrays.copyOf(sizes, 3));
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    String buttonTitle = getString(R.string.acknowledge);
                    DialogUtils.showAlert(activity, activity.getString(R.string.download_space_title), message, buttonTitle, null);
                    return;
                }
            } else {
                // With enough space, the button moves to the progress state, the document joins
                // the downloaded-audio category, and the load starts with DownloadActionRunnable
                // and DownloadResultHandler.
                this.downloadStarted = true;
                updateDownloadButton(asset, button);
                TPCategory category = TPCategory.downloadedAudioCategory();
                document.addCategory(category);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    asset.load(4, new DownloadActionRunnable(this, asset, button, 0), new DownloadResultHandler(activity, this, asset, button));
                    DialogUtils.showToast(activity, null, getString(R.string.download_started));
                }
            }
        }
    }

    /**
     * Cached takes precedence over started: a cached asset shows the downloaded icon, an unstarted
     * one shows the download icon, and a started but uncached one shows a disabled progress icon.
     */
    public final void updateDownloadButton(CachedAsset asset, BarButtonItem button) {
        if (asset != null) {
            Context context = getActivity();
            if (context != null) {
                if (CachedAsset.isCached(asset)) {
                    button.setDrawable(context.getDrawable(R.drawable.ic_downloaded));
                    button.setEnabled(true);
                    return;
                }
                if (!this.downloadStarted) {
                    button.setDrawable(context.getDrawable(R.drawable.ic_download));
                    button.setEnabled(true);
                    return;
                }
                button.setDrawable(context.getDrawable(R.drawable.ic_download_progress));
                button.setEnabled(false);
            }
        }
    }
}
