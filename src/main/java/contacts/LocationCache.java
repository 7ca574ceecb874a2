/*
 * Builds a cache entry from a JSON array and a JSON object, then registers it in the static caches
 * list. Each array element that reads as a string adds a new ActiveContacts to both the global
 * list and this entry's sources. Each object key whose value reads as a string is copied into
 * values. Elements and keys that fail are skipped silently.
 */
package contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationCache {
    public static final ArrayList caches =
            new ArrayList<>();
    public final HashMap values;
    public final ArrayList sources = new ArrayList<>();

    public LocationCache(JSONArray array, JSONObject jsonObj) {
        for (int i = 0; i < array.length(); i++) {
            try {
                array.getString(i);
                ActiveContacts contact = new ActiveContacts();
                ActiveContacts.contacts.add(contact);
                this.sources.add(contact);
            } catch (Exception ex) {
            }
        }
        this.values = new HashMap<>();
        Iterator it = jsonObj.keys();
        while (it.hasNext()) {
            try {
                String key = (String)it.next();
                String value = jsonObj.getString(key);
                this.values.put(key, value);
            } catch (Exception ex) {
            }
        }
        caches.add(this);
    }
}
