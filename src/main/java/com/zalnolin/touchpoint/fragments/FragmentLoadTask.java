/*
 * Runs one job for a KnowledgeLibraryFragment, chosen by kind. Kind 4 runs as each pending load
 * finishes. The load that brings pendingCount to zero posts kind 0 to the UI thread, which builds
 * the category list and stops the refresh spinner, and starts kind 1 on a new thread, which
 * preloads assets. Other kinds open the terms of service, show the loading view or, for any
 * unlisted value, refresh the documents list.
 */
package com.zalnolin.touchpoint.fragments;


import com.tornetec.tp.dakotashy.R;
import android.app.Activity;
import android.view.View;

import app.categories.ButtonListAdapter;
import app.ui.FMSFragment;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.TPImageEntry;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public final class FragmentLoadTask implements Runnable {
    public final int kind;
    public final KnowledgeLibraryFragment fragment;

    public FragmentLoadTask(KnowledgeLibraryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The header uses the library's icon value as its text and, when a kui-preamble image
            // entry exists, its image. Only visible categories become rows, in the order the
            // category set yields them.
            case 0:
                {
                    KnowledgeLibraryFragment libraryFragment = fragment;
                    TPAppData appData = libraryFragment.library;
                    TPMainActivity activity = (TPMainActivity) libraryFragment.requireActivity();
                    ButtonListAdapter adapter = new ButtonListAdapter(activity, libraryFragment);
                    adapter.headerText = appData.icon;
                    adapter.headerItem = null;
                    TPImageEntry preamble = appData.findImageEntry("kui-preamble");
                    if (preamble != null) {
                        adapter.headerItem = preamble.image;
                    }
                    ArrayList<TPCategory> list = new ArrayList<>();
                    for (TPCategory category : (Set<TPCategory>) appData.getCategories()) {
                        if (category.isVisible()) {
                            list.add(category);
                        }
                    }
                    adapter.items = list.toArray(new TPCategory[0]);
                    libraryFragment.adapter = adapter;
                    libraryFragment.listView.setAdapter(adapter);
                    libraryFragment.refreshLayout.setRefreshing(false);
                    return;
                }
            // Runs off the UI thread. It starts from collectDocuments over the categories with
            // argument 3, adds the assets of items that ask for preloading, and loads each asset
            // with kind 0 and no callbacks.
            case 1:
                {
                    LibraryFragment2 libraryFragment = fragment;
                    AbstractCollection collection = KnowledgeLibraryFragment.collectDocuments(libraryFragment.library.getCategories(), 3);
                    for (ContentNode node : (TreeSet<ContentNode>) libraryFragment.library.getItems()) {
                        if (node.shouldPreloadAssets()) {
                            collection.addAll(node.assets());
                        }
                    }
                    for (CachedAsset asset : (AbstractCollection<CachedAsset>) collection) {
                        asset.load(0, null, null);
                    }
                    return;
                }
            case 2:
                {
                    FMSFragment presenter = fragment;
                    presenter.transitionToFragment(new TermsOfServiceFragment(), true);
                    return;
                }
            // Makes the activity's loadingView visible when both the activity and the view exist.
            case 3:
                {
                    Activity activity = (TPMainActivity) fragment.getActivity();
                    if (activity != null) {
                        View view = activity.findViewById(R.id.loadingView);
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }
            case 4:
                {
                    KnowledgeLibraryFragment libraryFragment = fragment;
                    // Synchronizing on the fragment makes each decrement and zero test atomic:
                    // with pendingCount 3, only the third finished load sees 0 and starts the list
                    // and the preload.
                    synchronized (libraryFragment) {
                        // The last finished load shows the list and starts preloading assets.
                        if (--libraryFragment.pendingCount == 0) {
                            libraryFragment.runOnUiThread(new FragmentLoadTask(libraryFragment, 0));
                            FragmentLoadTask preloadTask = new FragmentLoadTask(libraryFragment, 1);
                            new Thread(preloadTask).start();
                        }
                        return;
                    }
                }
            // Any kind other than 0 to 4 refreshes the documents list.
            default:
                fragment.updateDocumentsList();
                return;
        }
    }
}
