/*
 * Keeps a static registry with one link per key, and adds each link that is looked up to the given
 * library's categoryList.
 */
package com.zalnolin.touchpoint.model;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class LinkRegistry {
    /**
     * Static and created lazily, so it is shared by every library and caller.
     */
    public static LinkedHashSet registry;
    public String key;
    public String value;

    public static LinkRegistry getOrCreateLink(String key, String value, TPAppData library) {
        LinkRegistry linkRegistry;
        if (registry == null) {
            registry = new LinkedHashSet<>();
        }
        // Linear scan for the first stored link whose key equals the given key.
        Iterator it = registry.iterator();
        while (true) {
            if (!it.hasNext()) {
                linkRegistry = null;
                break;
            }
            linkRegistry = (LinkRegistry) it.next();
            if (linkRegistry.key.equals(key)) {
                break;
            }
        }
        if (linkRegistry == null) {
            linkRegistry = new LinkRegistry();
            linkRegistry.key = key;
            if (registry == null) {
                registry = new LinkedHashSet<>();
            }
            registry.add(linkRegistry);
        }
        // A null value keeps the existing value. For example, ("k","v") followed by ("k",null)
        // leaves "v".
        if (value != null) {
            linkRegistry.value = value;
        }
        if (library.categoryList == null) {
            library.categoryList = new LinkedHashSet<>();
        }
        // The same link object is added to every library that looks it up, so changing its value
        // affects all of them.
        library.categoryList.add(linkRegistry);
        return linkRegistry;
    }
}
