/*
 * Pairs an image id with its cached asset; entries sort by id, which must be non-null.
 */
package com.zalnolin.touchpoint.model;

public final class TPImageEntry implements Comparable {

    public String id;
    public CachedAsset image;

    @Override public final int compareTo (Object o) {

        TPImageEntry other = (TPImageEntry) o;
        return id.compareTo(other.id);
    }
}
