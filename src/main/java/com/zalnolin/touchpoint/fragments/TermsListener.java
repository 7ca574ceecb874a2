/*
 * Serves a KnowledgeLibraryFragment as its pull-to-refresh listener, where a refresh asks for a
 * library update, and as the receiver of the latest terms version.
 */
package com.zalnolin.touchpoint.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.terms.TermsVersionCallback;
import session.AppSession;
import app.tasks.BackgroundTask;
import app.util.AppLog;

import com.zalnolin.touchpoint.net.TPServiceClient;

public final class TermsListener implements SwipeRefreshLayout.OnRefreshListener, TermsVersionCallback {
    public final KnowledgeLibraryFragment fragment;

    public TermsListener(KnowledgeLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.ensureLibraryIsUpdated();
    }

    @Override
    public void onTermsVersionFetched(String versionId) {
        KnowledgeLibraryFragment libraryFragment = this.fragment;
        // A null version is ignored. fetchTermsOfService is given BackgroundTask kind 17, built
        // from the fragment, the user id and the version.
        if (versionId != null) {
            String userId = (String) AppSession.shared().userId;
            // Fetch the terms only when the user has not seen this version yet.
            if (!AppLog.userValue(userId, "versionOfLastTermsOfService").equals(versionId)) {
                TPServiceClient.fetchTermsOfService(versionId, new BackgroundTask(libraryFragment, userId, versionId, 17));
            }
        }
    }
}
