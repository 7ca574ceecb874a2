package app.util;

import java.util.AbstractCollection;

/**
 * Base of the immutable collections: they may share one backing array, seen through an offset.
 */
public abstract class ImmutableCollectionBase extends AbstractCollection {

    /**
     * Copies the elements into the array from offset on and returns the index after the last.
     */
    public int copyInto(Object[] objectArr, int offset) {
        for (Object element : this) {
            objectArr[offset++] = element;
        }
        return offset;
    }

    /**
     * The backing array when the elements sit in one, else null.
     */
    public Object[] internalArray() {
        return null;
    }

    public int getOffset() {
        throw new UnsupportedOperationException();
    }

    public int getUnderlyingSize() {
        throw new UnsupportedOperationException();
    }
}
