/*
 * Keeps a static registry of tags and gives an app the shared tag instance for a name, creating at
 * most one instance per name.
 */
package com.zalnolin.touchpoint.model;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class TPTag {

    public String name;

    public static LinkedHashSet tags;

    public static void addTag (String tagName, TPAppData app) {

        if (tags == null) tags = new LinkedHashSet();
        Iterator<TPTag> iterator;

        TPTag tag = null;
        if (tags != null) {
            iterator = tags.iterator();
            while (iterator.hasNext()) {
                TPTag existingTag = iterator.next();
                // Names are compared with equals, so every registered tag must have a non-null
                // name.
                if (existingTag.name.equals(tagName)) {
                    tag = existingTag;
                    break;
                }
            }
        }
        if (tag == null) {
            tag = new TPTag();
            tags.add(tag);
        }
        tag.name = tagName;
        if (app.tags == null) app.tags = new LinkedHashSet();
        // app.tags is a set, so adding the same tag twice keeps only one entry.
        app.tags.add(tag);
    }
}
