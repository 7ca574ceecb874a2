/*
 * Walks an ImmutableListBase by index through get. The position is a cursor between elements: next
 * reads at the position and then moves right, while previous moves left and then reads.
 */
package app.util;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A read-only list iterator over an immutable list.
 */
public final class ImmutableListIterator implements ListIterator {
    public final ImmutableListBase list;
    /**
     * Runs from 0 to size; an iterator started at size can only go backwards.
     */
    public int position;

    public ImmutableListIterator(ImmutableListBase list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public boolean hasNext() {
        return position < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Post-increment: from position 2, this returns element 2 and leaves the position at 3.
        return list.get(position++);
    }

    @Override
    public boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Pre-decrement: from position 3, this returns element 2 and leaves the position at 2, so
        // a following next returns the same element again.
        return list.get(--position);
    }

    @Override
    public int nextIndex() {
        return position;
    }

    @Override
    public int previousIndex() {
        return position - 1;
    }

    /**
     * All three mutators throw, because the iterator is read-only.
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object element) {
        throw new UnsupportedOperationException();
    }
}
