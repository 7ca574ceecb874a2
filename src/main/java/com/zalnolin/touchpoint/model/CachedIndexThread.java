/*
 * Background thread whose type selects its job. Type 0 wraps this thread in a DeferredTask and
 * posts it to the owner's handler. Any other type reads "categories/category.json" under the
 * payload directory and passes the parsed JSON to LibraryManager.updateLibraryWithJSON. The owning
 * LibraryManager is also reached from elsewhere through an AssetReference whose value is this
 * thread, as LikesCallback and ListenerNotifyTask do.
 */
package com.zalnolin.touchpoint.model;

import android.os.Handler;

import com.zalnolin.touchpoint.fragments.DeferredTask;

import app.common.FileLogger;
import app.dispatch2.LibraryManager;
import app.notification.NotificationPayload;
import app.util.StorageDirs;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class CachedIndexThread extends Thread {
    public final int type;
    public final LibraryManager owner;

    public CachedIndexThread(LibraryManager libraryManager, int type) {
        this.type = type;
        this.owner = libraryManager;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                DeferredTask task = new DeferredTask(4, this);
                Handler handler = (Handler) this.owner.handler;
                // If the owner has no handler yet, the task is simply not posted.
                if (handler != null) {
                    handler.post(task);
                }
                return;
            }
            default: {
                LibraryManager libraryManager = this.owner;
                NotificationPayload notificationPayload = (NotificationPayload) libraryManager.executor;
                File file = (File) notificationPayload.payload;
                File categoriesDir = new File(file, "categories");
                // Creates the categories directory under the payload's base directory before the
                // cached file is read from it.
                if (!categoriesDir.exists()) {
                    categoriesDir.mkdirs();
                }
                String readText = StorageDirs.readText(new File(categoriesDir, "category.json"));
                try {
                    // An empty or malformed cache file raises JSONException. That exception is
                    // only printed, and the library is not updated.
                    JSONObject json = new JSONObject(readText);
                    FileLogger.verbose("Updating with CACHED index");
                    LibraryManager.updateLibraryWithJSON(libraryManager, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
