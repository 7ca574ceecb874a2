/*
 * Wraps an array without copying it. Only the first size slots count, and get checks the index
 * against size, not against the array's length.
 */
package app.util;

/**
 * An immutable list over the first size elements of an array.
 */
public final class ArrayImmutableList extends ImmutableListBase {

    /**
     * One shared empty list, for which any get throws.
     */
    public static final ArrayImmutableList EMPTY = new ArrayImmutableList(new Object[0], 0);

    public final transient Object[] array;
    public final transient int size;

    public ArrayImmutableList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public Object get(int index) {
        IndexChecks.checkElementIndex(index, size);
        return array[index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object[] internalArray() {
        return array;
    }

    /**
     * An offset of 0 and an underlying size equal to size tell users of internalArray that the
     * elements start at array[0].
     */
    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public int getUnderlyingSize() {
        return size;
    }
}
