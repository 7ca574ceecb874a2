/*
 * Holds the ids sent in one completion upload and, when applied, removes them from the tracker's
 * pending sets.
 */
package com.zalnolin.touchpoint.model;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

import app.common.FileLogger;

import java.util.HashSet;

public final class CompletionUploadTask {

    public final HashSet completedIds;
    public final HashSet removedIds;
    public final TPDocumentCompletionTracker store;

    public CompletionUploadTask(TPDocumentCompletionTracker store, HashSet completedIds, HashSet removedIds) {
        super();
        this.store = store;
        this.completedIds = completedIds;
        this.removedIds = removedIds;
    }

    /**
     * Only logs the error details. The tracker's sets are left as they were.
     */
    public void onUploadFailed (FMSWebserviceCommonResponsePayload payload) {

        String error = payload.error.details;

        String message = "Failed to upload document completions: " + error;
        FileLogger.verbose(message);
    }

    /**
     * Uploaded completions leave changedIds, and removed ids leave both changedIds and
     * incompleteIds. The store's completedIds is not changed here. The store is saved before
     * listeners are notified.
     */
    public void apply() {

        HashSet collection;

        synchronized (this) {
            collection = (HashSet) this.store.changedIds;
            collection.removeAll(this.completedIds);

            collection = (HashSet) this.store.changedIds;
            collection.removeAll(this.removedIds);

            collection = (HashSet) this.store.incompleteIds;
            collection.removeAll(this.removedIds);

            this.store.save();
            this.store.notifyChanged();
        }

        return;
    }

}
