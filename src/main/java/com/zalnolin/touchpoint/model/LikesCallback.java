/*
 * Writes server like data and auth identifiers into the shared state of the LibraryManager owned
 * by the thread in the reference.
 */
package com.zalnolin.touchpoint.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import listeners.AuthIdsListener;
import app.dispatch2.LibraryManager;
import app.assets.AssetReference;

/**
 * reference.value must be a CachedIndexThread; its owner's library receives the like data.
 */
public final class LikesCallback implements AuthIdsListener {
    public final AssetReference reference;

    public LikesCallback(AssetReference assetReference) {
        this.reference = assetReference;
    }

    /**
     * Each section present in the JSON replaces the matching library field wholesale rather than
     * merging, and an absent key leaves the old field untouched. For example,
     * {"like-counts":{"a":2}} resets cache to {a=2} and keeps hiddenIds as it was.
     */
    public void applyLikes(JSONObject json) {
        TPAppData library = (TPAppData) ((CachedIndexThread) this.reference.value).owner.library;
        try {
            if (json.has("like-counts")) {
                library.cache = new HashMap<>();
                JSONObject likeCounts = json.getJSONObject("like-counts");
                Iterator<String> keys = likeCounts.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    // optInt yields 0 for a value that is not a number.
                    Integer optInt = likeCounts.optInt(next);
                    library.cache.put(next, optInt);
                }
            }
            if (json.has("user-likes")) {
                library.hiddenIds = new HashSet<>();
                JSONArray userLikes = json.getJSONArray("user-likes");
                for (int i = 0; i < userLikes.length(); i++) {
                    library.hiddenIds.add(userLikes.getString(i));
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onIdentifiersReceived(String[] identifiers) {
        // Copies the identifiers into a mutable ArrayList and passes them on with the flag set to
        // false.
        LibraryManager.updateAuthIds(((CachedIndexThread) this.reference.value).owner, false, new ArrayList<>(Arrays.asList(identifiers)));
    }
}
