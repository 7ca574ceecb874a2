package app.util;

import java.util.Set;

/**
 * The hash code every Set must have: the sum of its elements' hash codes.
 */
public abstract class SetHashing {

    public static int hashCodeOf(Set set) {
        int hash = 0;
        for (Object element : set) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }
}
