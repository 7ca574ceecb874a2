package util.linkedmap;

/**
 * Told of each entry just before a LinkedEntryList unlinks it, so a live iterator can step past
 * the entry.
 */
public abstract class RemovalListener {

    public abstract void onEntryRemoved(ListEntry entry);
}
