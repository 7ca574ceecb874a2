/*
 * Base for read-only sets. Equality is defined as equal size plus containment, and hashing is
 * delegated to SetHashing. asList is a transient slot for a list view.
 */
package app.util;

import java.util.Set;

public abstract class ImmutableSetBase extends ImmutableCollectionBase implements Set {

    public transient ImmutableListBase asList;

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof Set) {
            Set set = (Set) obj;
            try {
                // Equal sizes plus containsAll means the same elements. For example, {1,2} equals
                // {2,1}, while {1,2} against {1,3} fails containsAll.
                if (size() != set.size() || !containsAll(set)) {
                    return false;
                } else {
                    return true;
                }
            } catch (NullPointerException e) {
                return false;
            } catch (ClassCastException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return SetHashing.hashCodeOf(this);
    }
}
