// Stand-in for the shrunk library entry that ItemComparator's last branch orders by key (a copy of
// library code folded into that comparator; the library itself is not in the tree).
package cameraimpl;

public final class KeyedEntry {
    public final String key;

    public KeyedEntry(String key) {
        this.key = key;
    }
}
