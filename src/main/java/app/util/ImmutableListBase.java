/*
 * Base for read-only random-access lists. Subclasses supply size() and get(int), and search,
 * equality, hashing, iteration, copying and slicing are all derived from those two by index. Every
 * mutator declared here throws UnsupportedOperationException. Iteration goes through
 * listIterator(int), which hands out one shared iterator for any empty list. subList returns this
 * list, the shared empty list, or an ImmutableSubList view.
 */
package app.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableListBase extends ImmutableCollectionBase implements List, RandomAccess {

    /**
     * One iterator instance, positioned at 0 over ArrayImmutableList.EMPTY, is reused by every
     * empty list.
     */
    public static final ImmutableListIterator EMPTY_LIST_ITERATOR = new ImmutableListIterator(ArrayImmutableList.EMPTY, 0);

    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public int copyInto(Object[] objectArr, int offset) {
        int size = size();
        for (int i = 0; i < size; i++) {
            objectArr[offset + i] = get(i);
        }
        return offset + size;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof List) {
            List list = (List) obj;
            int size = size();
            if (size == list.size()) {
                // When the other list is RandomAccess, both lists are compared by index. Otherwise
                // both are walked by iterator in step.
                if (list instanceof RandomAccess) {
                    for (int i = 0; i < size; i++) {
                        if (!Objects.equals(get(i), list.get(i))) {
                            return false;
                        }
                    }
                    return true;
                }
                ImmutableListIterator ownIterator = listIterator(0);
                Iterator it = list.iterator();
                while (ownIterator.hasNext()) {
                    // The hasNext check guards against the other list yielding fewer elements than
                    // its size() reported. The final check at the return catches it yielding more.
                    if (!it.hasNext() || !Objects.equals(ownIterator.next(), it.next())) {
                        return false;
                    }
                }
                return !it.hasNext();
            }
        }
        return false;
    }

    public final int hashCode() {
        int size = size();
        int hash = 1;
        for (int i = 0; i < size; i++) {
            // Uses the List hash formula, so each element must be non-null. Example: element
            // hashes 5 then 7 give (1*31+5)*31+7 = 1123.
            hash = (hash * 31) + get(i).hashCode();
        }
        return hash;
    }

    public final int indexOf(Object obj) {
        // A null argument always gives -1, so contains(null) is false. For other arguments, the
        // argument's own equals decides each match.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    public final Iterator iterator() {
        return listIterator(0);
    }

    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        // The loop variable named size is the index, counting down from the last element.
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    public final ListIterator listIterator() {
        return listIterator(0);
    }

    public ImmutableListBase subList(int fromIndex, int toIndex) {
        // The bounds are checked against size() before any shortcut is taken.
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // With size 5, subList(0,5) returns this list, subList(2,2) returns EMPTY, and
        // subList(1,4) returns a view with offset 1 and length 3.
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return ArrayImmutableList.EMPTY;
        }
        return new ImmutableSubList(this, fromIndex, length);
    }

    public final ImmutableListIterator listIterator(int index) {
        int size = size();
        // An index equal to size is allowed and gives an iterator at the end. The range check runs
        // before the empty shortcut, so listIterator(1) on an empty list still throws.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(IndexChecks.positionIndexMessage(index, size, "index"));
        } else if (isEmpty()) {
            return EMPTY_LIST_ITERATOR;
        } else {
            return new ImmutableListIterator(this, index);
        }
    }

    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    public final Object set(int index, Object obj) {
        throw new UnsupportedOperationException();
    }
}
