/*
 * Key/value node for LinkedEntryList. The key and value are final, while the prev/next links are
 * rewritten by the list. equals and hashCode use only key and value, never the links, and the hash
 * is key hash XOR value hash. A null key or value makes equals, hashCode and findEntry comparisons
 * throw NullPointerException.
 */
package util.linkedmap;

import java.util.Map;

public final class ListEntry implements Map.Entry {
    public final Object key;
    public final Object val;
    public ListEntry next;
    public ListEntry prev;

    public ListEntry(Object key, Object val) {
        this.key = key;
        this.val = val;
    }

    @Override
    public final boolean equals(Object ob) {
        if (ob == this) {
            return true;
        }
        if (!(ob instanceof ListEntry)) {
            return false;
        }
        Object _key = ((ListEntry) ob).key;
        return key.equals(_key) && val.equals(((ListEntry) ob).val);
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return val;
    }

    @Override
    public final int hashCode() {
        return key.hashCode() ^ val.hashCode();
    }

    @Override
    public final Object setValue(Object value) {
        // Values cannot change because val is final, so every call throws.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return key + "=" + val;
    }
}
