/*
 * Applies the result of fetching document completions from the server to a
 * TPDocumentCompletionTracker, or logs the error when the fetch fails.
 */
package com.zalnolin.touchpoint.model;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.net.TPDocumentCompletionsResponse;

import app.util.AppLog;
import app.util.DateUtils;

import app.common.FileLogger;

import java.util.Date;
import java.util.HashSet;

public final class CompletionDownloadHandler {
    public final TPDocumentCompletionTracker store;

    public CompletionDownloadHandler(TPDocumentCompletionTracker store) {
        super();
        this.store = store;
    }

    /**
     * Only logs the server's error details. The tracker is left unchanged.
     */
    public void onDownloadFailed (FMSWebserviceCommonResponsePayload payload) {

        String error = payload.error.details;

        String message = "Failed to download document completions: " + error;
        FileLogger.verbose(message);
    }

    /**
     * Records the check time as an ISO string under tpDocumentCompletionsLastCheck. It then
     * replaces completedIds with the server's list and drops each listed id from incompleteIds and
     * changedIds before saving. The lock is held on this handler, not on the store.
     */
    public void onDownloaded(TPDocumentCompletionsResponse response) {
        HashSet collection;

        synchronized (this) {
            Date date = new Date();
            String dateStr = DateUtils.formatIsoDate(date);

            String preferencesName = "fms_preferences";

            String prefKey = "tpDocumentCompletionsLastCheck";

            AppLog.setPreference(preferencesName, prefKey, dateStr);


            HashSet completions = (HashSet) this.store.completedIds;

            // Cleared first, so the server list becomes the whole set of completed ids rather than
            // an addition to the local ones.
            completions.clear();

            for (String doc : response.documents) {

                completions.add(doc);
                collection = (HashSet) this.store.incompleteIds;
                collection.remove(doc);

                collection = (HashSet) this.store.changedIds;
                collection.remove(doc);
             }

            this.store.save();
        }
        return;
    }
}
