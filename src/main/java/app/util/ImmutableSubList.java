/*
 * Views a contiguous window of another immutable list, storing only the parent, a start offset and
 * a length. Reads add the offset and are forwarded to the parent, and the parent's backing array
 * is shared.
 */
package app.util;

public final class ImmutableSubList extends ImmutableListBase {
    public final ImmutableListBase superList;
    public final transient int offset;
    public final transient int length;

    public ImmutableSubList(ImmutableListBase list, int offset, int length) {
        this.superList = list;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int getUnderlyingSize() {
        // Gives the end of this window within the root storage. Example: a parent offset of 2, own
        // offset 3 and length 4 give 9.
        return this.superList.getOffset() + this.offset + this.length;
    }

    @Override
    public final int getOffset() {
        return this.superList.getOffset() + this.offset;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against the window length, not the parent's size.
        IndexChecks.checkElementIndex(index, this.length);
        return this.superList.get(index + this.offset);
    }

    @Override
    public final Object[] internalArray() {
        return this.superList.internalArray();
    }

    @Override
    public final ImmutableListBase subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
        ImmutableListBase immutableListBase = this.superList;
        int start = this.offset;
        // The slice is taken from the parent instead of wrapping this view. Example: subList(1,3)
        // on a window at offset 5 becomes parent.subList(6,8).
        return immutableListBase.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
