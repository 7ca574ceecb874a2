/*
 * Orders pairs of objects by one of eleven rules fixed at construction: kinds 0 to 9 each compare
 * a specific type, and any other kind compares KeyedEntry keys. Each branch casts both arguments,
 * so the objects passed must match the kind or compare throws ClassCastException.
 */
package com.zalnolin.touchpoint.fragments;

import android.util.Size;

import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.LinkRegistry;
import com.zalnolin.touchpoint.model.TPCategory;
import cameraimpl.KeyedEntry;
import documents.Document;
import contacts.LocationSummary;

import java.util.Comparator;

/**
 * A comparator for several kinds of items, the kind chosen at construction
 */
public final class ItemComparator implements Comparator {

    public final int kind;

    public ItemComparator(int n) {
        this.kind = n;
    }

    @Override
    public int compare(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                // Lowercases both titles in the default locale, so titles that differ only in case
                // compare equal.
                return ((Bookmark) arg1).document.title().toLowerCase()
                        .compareTo(((Bookmark) arg2).document.title().toLowerCase());
            case 1:
                // The arguments are swapped here, so bookmarks sort newest first.
                return ((Bookmark) arg2).dateAdded.compareTo(((Bookmark) arg1).dateAdded);
            case 2:
                return ((LocationSummary) arg1).name.toLowerCase()
                        .compareTo(((LocationSummary) arg2).name.toLowerCase());
            case 3:
                Document r3 = (Document) arg1;
                Document r2 = (Document) arg2;
                // The title comparison is case-sensitive, and equal titles are ordered by
                // searchSubtitle.
                int compare = r3.title().compareTo(r2.title());
                if (compare == 0) {
                    return r3.searchSubtitle().compareTo(r2.searchSubtitle());
                }
                return compare;
            case 4:
                return ((String) arg1).compareTo((String) arg2);
            case 5:
                return TPCategory.compareOldestUnreadDates(arg1, arg2);
            case 6:
                byte[] array = (byte[]) arg1;
                byte[] array2 = (byte[]) arg2;
                // Shorter arrays sort first; for equal lengths the first differing byte decides as
                // a signed value, so (byte)0x80, which is -128, sorts before 0x7F, which is 127.
                if (array.length != array2.length) {
                    return array.length - array2.length;
                }
                for (int i = 0; i < array.length; i++) {
                    if (array[i] != array2[i]) {
                        return array[i] - array2[i];
                    }
                }
                return 0;
            case 7:
                // Orders by pixel area: 1280x720 (921600) against 1920x1080 (2073600) gives -1.
                Size size = (Size) arg1;
                Size size2 = (Size) arg2;
                // Cast to long to avoid overflow.
                return Long.signum(
                        (long) size.getWidth() * size.getHeight()
                                - (long) size2.getWidth() * size2.getHeight());
            case 8:
                // Double.compare gives a total order, so NaN distances sort after all others.
                return Double.compare(((LocationSummary) arg1).distance,
                        ((LocationSummary) arg2).distance);
            case 9:
                LinkRegistry registry1 = (LinkRegistry) arg1;
                LinkRegistry registry2 = (LinkRegistry) arg2;
                return registry1.value.compareTo(registry2.value);
        }
        // Reached for every kind outside 0 to 9.
        return ((KeyedEntry) arg1).key.compareTo(((KeyedEntry) arg2).key);
    }
}
