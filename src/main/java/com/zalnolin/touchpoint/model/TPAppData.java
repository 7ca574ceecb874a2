/*
 * Holds one app's data: descriptive fields plus its items, categories, image entries, locations
 * and tags, most of them created lazily on first access. Instances are ordered by id, so they can
 * live in sorted sets. getDefaultLocationId resolves a default location from saved preferences and
 * falls back to the only known location. parseImages merges a JSON map of ids to URLs into the
 * image set. getFilteredItems and getVisibleCategories produce the visible subsets.
 */
package com.zalnolin.touchpoint.model;

import android.net.Uri;

import contacts.LocationInfo;

import session.AppSession;


import app.util.AppLog;
import app.billing.ActionBarItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.json.JSONObject;

public final class TPAppData implements Comparable {

    public String id;
    public String title;
    public String subtitle;
    public String icon;
    public boolean visible;
    public boolean enabled;
    public Uri imageUri;
    public Uri thumbUri;

    public ButtonStyle state;
    public String lastUpdate;
    public TreeSet sortedImages;

    public HashMap cache;
    public LinkedHashSet categoryList;
    public HashMap locations;
    public TreeSet images;
    public TreeSet items;
    public TreeSet sortedItems;
    public LinkedHashSet categories;
    public LinkedHashSet extraCategories;
    public LinkedHashSet tags;
    public HashSet hiddenIds;

    public boolean loaded;
    public ActionBarItems settings;

    /**
     * Keeps only visible documents and maps each through asVisibleDocument, preserving the item
     * set's sorted order in a LinkedHashSet; it is synchronized on this instance, like
     * getVisibleCategories.
     */
    public final synchronized Set getFilteredItems () {

        Set<ContentNode> set = getItems();
        return set
                .stream()
                .filter(TPCategory::isVisibleDocument)
                .map(TPCategory::asVisibleDocument)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /**
     * Created on the first call, so callers never receive null.
     */
    public final HashMap getLocations () {

        if (locations == null) {
            locations = new HashMap();
        }
        return locations;
    }
    public final String getDefaultLocationId ()
    {
        // If the saved default id names a known location, the saved name is rewritten only when it
        // differs, and that id is returned.
        String prefs = (String) AppSession.getInstance().preferencesName;
        String id = AppLog.getString(prefs, "DEFAULT_LOCATION_ID");
        LocationInfo loc = LocationInfo.findLocation(id);
        if (loc != null) {
            String oldName = AppLog.getString(prefs, "DEFAULT_LOCATION_NAME");
            if (!loc.name.equals(oldName)) {
                AppLog.putString(prefs, "DEFAULT_LOCATION_NAME", loc.name);
            }
            return id;
        }
        // Fallback: when exactly one location is known, its key becomes the default; otherwise, or
        // if that key is null, an empty string is returned.
        if (getLocations().size() == 1) {
            // If there is only one location, use that one as the default.
            String locId = (String) ((Map.Entry) getLocations().entrySet().iterator().next()).getKey();
            if (locId != null) {
                return locId;
            }
        }
        return "";

    }
    @Override public final int compareTo (Object other) {

        // Orders by id alone, and id must be non-null. Two apps with equal ids compare as equal,
        // so a sorted set keeps only one of them.
        return id.compareTo(((TPAppData) other).id);
    }
    public final Set getItems () {
        if (items == null) items = new TreeSet();
        return items;
    }

    public final Set getCategories () {
        if (categories == null) categories = new LinkedHashSet();
        return categories;
    }


    /**
     * Scans images in order for a matching id and returns null if none matches; as a side effect
     * it creates the empty set.
     */
    public final TPImageEntry findImageEntry (String id) {
        TPImageEntry entry;
        if (images == null) images = new TreeSet();
        Iterator it = images.iterator();
        while (it.hasNext()) {
            entry = (TPImageEntry) it.next();
            if (entry.id.equals(id)) return entry;
        }
        return null;
    }
    /**
     * Each key of o is an image id whose string value is its URL; sizes is looked up by that URL.
     */
    public final void parseImages (JSONObject o, JSONObject sizes) {
        TPImageEntry entry;
        Iterator<String> idlist = o.keys();
        while (idlist.hasNext()) {
            String id = idlist.next();
            String url = o.optString(id);
            // Look for an existing entry with this id.
            entry = findImageEntry(id);
            if (entry == null) {
                entry = new TPImageEntry();
                entry.id = "";
            }
            entry.id = id;
            if (images == null) images = new TreeSet();
            // An entry found by findImageEntry is already in the set, so this add changes nothing
            // for it; a new entry is placed by its id.
            images.add(entry);

            // optLong yields 0 when sizes has no entry for the URL.
            Long sizeLong = sizes.optLong(url);
            entry.image = CachedAsset.getOrCreate(id, "image", url, sizeLong, this);
        }
    }

    public final synchronized ArrayList getVisibleCategories () {

        ArrayList list = new ArrayList();
        TPCategory category;

        Set<TPCategory> categories = getCategories();


        Iterator iterator = categories.iterator();
        while (iterator.hasNext()) {
            category = (TPCategory) iterator.next();
            // A category is listed only if it is visible and has at least one visible item. Main
            // categories come before extra ones, each group in insertion order.
            if ((category.isVisible()) && (category.visibleItems().size() > 0)) {
                list.add(category);
            }
        }
        if (extraCategories == null)
        {
            extraCategories = new LinkedHashSet();
        }
        Iterator<TPCategory> extraIterator = extraCategories.iterator();
        while (extraIterator.hasNext()) {
            category = (TPCategory) extraIterator.next();
            if ((category.isVisible()) && (category.visibleItems().size() > 0)) {
                list.add(category);
            }
        }
        return list;
    }
}
