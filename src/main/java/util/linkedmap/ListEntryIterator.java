/*
 * Cursor over a LinkedEntryList. While atStart is set, next() returns head; otherwise it steps
 * from current. If the current entry is removed, onEntryRemoved moves back to its predecessor, or
 * to the start state if it was head, so the following next() still yields the entry after the
 * removed one. Past the end, next() returns null instead of throwing.
 */
package util.linkedmap;

import java.util.Iterator;

public final class ListEntryIterator extends RemovalListener implements Iterator {
    public final LinkedEntryList list;
    public ListEntry current;
    public boolean atStart;

    public ListEntryIterator(LinkedEntryList list) {
        this.list = list;
        atStart = true;
    }

    @Override
    public final void onEntryRemoved(ListEntry entry) {
        // Example: in A-B-C with current B, removing B sets current to A, so next() returns C;
        // removing head A resets to the start.
        if (entry == current) {
            current = current.prev;
            atStart = current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (atStart) {
            return list.head != null;
        }
        return current != null && current.next != null;
    }

    @Override
    public final Object next() {
        if (atStart) {
            atStart = false;
            current = list.head;
        } else {
            current = current != null ? current.next : null;
        }
        return current;
    }
}
