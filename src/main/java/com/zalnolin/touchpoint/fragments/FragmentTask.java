/*
 * Runs a small job on an AudioDocumentFragment, chosen by kind. Kinds 1 and 2 refresh navigation,
 * kind 3 enables and shows the media controller, and kind 0 reposts the default job onto the UI
 * thread.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import com.zalnolin.touchpoint.model.CachedAsset;

public final class FragmentTask implements Runnable {
    public final int kind;
    public final AudioDocumentFragment fragment;

    public FragmentTask(AudioDocumentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AudioDocumentFragment target = fragment;
                    target.runOnUiThread(new FragmentTask(target, 4));
                    return;
                }
            case 1:
                fragment.refreshNavigation();
                return;
            case 2:
                fragment.refreshNavigation();
                return;
            case 3:
                {
                    AudioDocumentFragment target = fragment;
                    target.mediaController.setEnabled(true);
                    target.mediaController.show(0);
                    return;
                }
            // The default job hides the progress bar and sets the background image only once its
            // asset is cached; otherwise the view keeps whatever image it had.
            default:
                {
                    AudioDocumentFragment target = fragment;
                    target.progressBar.setVisibility(View.GONE);
                    if (CachedAsset.isCached(target.backgroundAsset)) {
                        target.backgroundImage.setImageURI(target.backgroundAsset.uri);
                    }
                    return;
                }
        }
    }
}
