/*
 * Acts as LibraryFragment's pull-to-refresh listener and as its terms-version callback; a fetched
 * version that differs from the stored one starts a download of the new terms.
 */
package com.zalnolin.touchpoint.fragments;

import app.terms.TermsVersionCallback;
import com.zalnolin.touchpoint.net.TPServiceClient;
import session.AppSession;
import app.tasks.BackgroundTask;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.util.AppLog;

public final class TermsCallback implements SwipeRefreshLayout.OnRefreshListener, TermsVersionCallback {
    public final LibraryFragment fragment;

    public TermsCallback(LibraryFragment libraryFragment) {
        this.fragment = libraryFragment;
    }

    @Override
    public void onTermsVersionFetched(String version) {

        String currentVersion;

        LibraryFragment fragment = this.fragment;
        String terms = version;
        // A null version does nothing. The stored version is read under the session value, and
        // only a different version calls fetchTermsOfService with BackgroundTask kind 16, which
        // carries the fragment, the session value and the new version.
        if (terms != null) {
            currentVersion = (String) AppSession.getInstance().value;
            if (!AppLog.getPreference(currentVersion, "versionOfLastTermsOfService").equals(terms)) {
                TPServiceClient.fetchTermsOfService(terms, new BackgroundTask(fragment, currentVersion, terms, 16));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Called on pull-to-refresh: fetches the index when it changed; onUpdateFinished then
        // reloads the library view and stops the spinner.
        this.fragment.ensureLibraryIsUpdated();
    }

}
