/*
 * A dependency checked against one string value whose meaning depends on type. Type 0 is an auth
 * id looked up in the library manager's authIds. Type 1 is a location id compared with the
 * DEFAULT_LOCATION_ID preference. Type 2 is a product id that must be present in the
 * ResourceCache. Behavior is 0 for every type.
 */
package com.zalnolin.touchpoint.model;

import app.util.AppLog;

import app.dispatch2.LibraryManager;
import purchases.ResourceCache;
import session.AppSession;

import java.util.ArrayList;

import org.json.JSONObject;

public final class KeyedDependency implements Dependency {

    public final int type;
    public final String value;

    public KeyedDependency(JSONObject json, int type) {
        this.type = type;
        switch(type){
            // Types other than 1 and 2 read the auth-id key.
            default:
                this.value = json.optString("auth-id");
                break;
            case 1:
                this.value = json.optString("loc");
                break;
            case 2:
                // For products, a request starts at construction when the id is not yet cached, so
                // the answer may be ready by the first check. The cache lock keeps the check and
                // the request together.
                this.value = json.optString("p");
                ResourceCache cache = ResourceCache.getInstance();
                synchronized (cache) {
                    if(!cache.cachedIds.contains(this.value)) {
                        cache.request(this.value, false);
                    }
                }
                break;
        }
    }

    @Override
    public boolean isSatisfied(){
        switch(this.type){
            case 0:
                LibraryManager instance = LibraryManager.sharedInstance();
                ArrayList authIds = (ArrayList) instance.authIds;
                return authIds.contains(this.value);
            case 1 :
                AppSession session = AppSession.getCurrent();
                String name = (String) session.preferencesName;

                String key = AppLog.getPreference(name, "DEFAULT_LOCATION_ID");
                return this.value.contentEquals(key);
            default:
                // Any type other than 0 and 1 uses the cache. A miss returns false and requests
                // the id again, so the dependency can become satisfied on a later call.
                ResourceCache cache = ResourceCache.getInstance();
                boolean cached;
                synchronized (cache) {
                    cached = cache.cachedIds.contains(this.value);
                    if(!cached) {
                        cache.request(this.value, false);
                    }
                }
                return cached;
        }
    }

    @Override
    public int getUnsatisfiedBehavior() {
        switch(this.type){
            default:
            case 0:
            case 1:
            case 2:
                return 0;
        }
    }

}
