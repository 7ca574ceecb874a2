/*
 * Doubly linked list of ListEntry nodes with head, tail and size. findEntry walks from head
 * comparing keys with equals, and removeEntry unlinks the first match and returns its value. Each
 * iterator handed out is kept as a key in a WeakHashMap, so removeEntry can notify it before
 * unlinking; an iterator no longer referenced elsewhere can be dropped from that map. equals,
 * hashCode and toString all walk entries through iterator().
 */
package util.linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedEntryList implements Iterable {
    public final WeakHashMap iterators = new WeakHashMap();
    public ListEntry head;
    public ListEntry tail;
    public int size = 0;

    public ListEntry findEntry(Object key) {
        ListEntry entry = head;
        // The stored key's equals is called, so the first entry whose key matches wins; a missing
        // key returns null.
        while (entry != null && !entry.key.equals(key)) {
            entry = entry.next;
        }
        return entry;
    }

    public Object removeEntry(Object key) {
        ListEntry entry = findEntry(key);

        if (entry == null) {
            return null;
        }

        size--;
        // Listeners run before the node is unlinked, so entry.prev is still intact.
        // ListEntryIterator relies on this to step back to the predecessor. Each key is cast to
        // RemovalListener, so every registered iterator must be one.
        if (!iterators.isEmpty()) {
            Iterator itern = iterators.keySet().iterator();
            while (itern.hasNext()) {
                RemovalListener listener = (RemovalListener) itern.next();
                listener.onEntryRemoved(entry);
            }
        }

        // Example: removing B from A<->B<->C sets A.next to C here and C.prev to A below. Removing
        // the only entry sets both head and tail to null.
        ListEntry prev = entry.prev;
        if (prev != null) {
            prev.next = entry.next;
        } else {
            // item was head
            head = entry.next;
        }

        ListEntry next = entry.next;
        if (next != null) {
            next.prev = prev;
        } else {
            // item was tail
            tail = prev;
        }

        // The detached node drops its links, so it no longer references list neighbours.
        entry.next = null;
        entry.prev = null;
        return entry.val;
    }

    @Override
    public final boolean equals(Object ob) {
        if (ob == this) {
            return true;
        }
        // Any LinkedEntryList subclass may match, so a HashedEntryList can equal a plain list with
        // the same entries.
        if (!(ob instanceof LinkedEntryList)) {
            return false;
        }

        LinkedEntryList lem = (LinkedEntryList) ob;
        // Differing sizes settle the answer without walking either list.
        if (size != lem.size) {
            return false;
        }

        Iterator itern = iterator();
        Iterator itera = lem.iterator();
        for (; itern.hasNext() && itera.hasNext(); ) {
            Map.Entry entryn = (Map.Entry) itern.next();
            Object entrya = itera.next();
            // Entries are compared pairwise in order, so the same entries in a different order are
            // not equal.
            if ((entryn == null && entrya != null) || (entryn != null && !entryn.equals(entrya))) {
                return false;
            }
        }

        // Equal only if both iterators ran out together.
        return !itern.hasNext() && !itera.hasNext();
    }

    @Override
    public final int hashCode() {
        // Summing entry hashes ignores order, which stays consistent with equals: equal lists have
        // the same entries and so the same sum.
        int code = 0;
        for (Iterator itern = iterator(); itern.hasNext(); ) {
            Map.Entry entry = (Map.Entry) itern.next();
            code += entry.hashCode();
        }

        return code;
    }

    @Override
    public final Iterator iterator() {
        LinkedEntryIterator iterator = new LinkedEntryIterator(head, tail, 0);
        // Only the key matters; Boolean.FALSE just fills the value slot.
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator entries = iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            builder.append(entry.toString());
            // The separator goes only between entries, e.g. "[a=1, b=2]", and an empty list gives
            // "[]".
            if (entries.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
