/*
 * Walks a linked entry list between two entries, in either direction, and keeps working while the
 * list changes. As a RemovalListener it is told of each unlink before it happens, so it can move
 * its cursor and its end off the removed entry while that entry's links still point into the list.
 */
package util.linkedmap;

import java.util.Iterator;

/**
 * Walks the entries from start to expectedEnd: along next links for kind 0, along prev links
 * otherwise. Entries removed during the walk are stepped over.
 */
public final class LinkedEntryIterator extends RemovalListener implements Iterator {
    /**
     * The last entry the walk returns; both it and nextEntry become null once the only remaining
     * entry is removed.
     */
    public ListEntry expectedEnd;
    public ListEntry nextEntry;
    public final int kind;

    public LinkedEntryIterator(ListEntry start, ListEntry expectedEnd, int kind) {
        this.expectedEnd = expectedEnd;
        this.nextEntry = start;
        this.kind = kind;
    }

    private ListEntry forward(ListEntry entry) {
        return kind == 0 ? entry.next : entry.prev;
    }

    private ListEntry backward(ListEntry entry) {
        return kind == 0 ? entry.prev : entry.next;
    }

    /**
     * Gives null once the entry just returned is the end, which makes the end inclusive.
     */
    private ListEntry following() {
        if (nextEntry == expectedEnd || expectedEnd == null) {
            return null;
        }
        return forward(nextEntry);
    }

    @Override
    public final void onEntryRemoved(ListEntry entry) {
        // A finished walk has nothing to adjust.
        if (expectedEnd == null && nextEntry == null) {
            return;
        }
        if (expectedEnd == entry && entry == nextEntry) {
            nextEntry = null;
            expectedEnd = null;
        }
        // A removed end steps back toward the start: walking A, B, C with end C, removing C makes
        // B the end.
        if (expectedEnd == entry) {
            expectedEnd = backward(expectedEnd);
        }
        // This runs after the end was adjusted, so following() sees the new end: with cursor B and
        // end C, removing B moves the cursor to C.
        if (nextEntry == entry) {
            nextEntry = following();
        }
    }

    @Override
    public final boolean hasNext() {
        return nextEntry != null;
    }

    @Override
    public final Object next() {
        ListEntry result = nextEntry;
        nextEntry = following();
        return result;
    }
}
