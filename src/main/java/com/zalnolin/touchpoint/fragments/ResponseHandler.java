/*
 * Completes a web-service response for an AccountSignInFragment. It hides the fragment's progress
 * at once, then, if the fragment is still attached to an activity, runs a LoaderCallback on the UI
 * thread with the response, library id and activity. A detached fragment drops the response.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

import loader.LoaderCallback;

public final class ResponseHandler {
    public final AccountSignInFragment libraryFragment;
    public final String libraryId;

    public ResponseHandler(AccountSignInFragment libraryFragment, String libraryId) {
        this.libraryFragment = libraryFragment;
        this.libraryId = libraryId;
    }

    public final void handleResponse(FMSWebserviceCommonResponsePayload response) {
        AccountSignInFragment accountSignInFragment = this.libraryFragment;
        accountSignInFragment.hideProgress();
        Activity activity = accountSignInFragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new LoaderCallback(this, response, this.libraryId, activity, 2));
        }

    }
}
