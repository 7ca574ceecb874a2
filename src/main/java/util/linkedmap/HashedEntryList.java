/*
 * Adds a HashMap from key to entry, so findEntry is a hash lookup instead of the inherited linear
 * scan. removeEntry unlinks through the parent first, then drops the key from the index.
 */
package util.linkedmap;

import java.util.HashMap;

public final class HashedEntryList extends LinkedEntryList {
    public final HashMap index = new HashMap();

    @Override
    public final ListEntry findEntry(Object key) {
        return (ListEntry) index.get(key);
    }

    @Override
    public final Object removeEntry(Object key) {
        Object _removed = super.removeEntry(key);
        index.remove(key);
        return _removed;
    }
}
