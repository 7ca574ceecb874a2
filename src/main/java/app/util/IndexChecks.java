/*
 * Throws IndexOutOfBoundsException with a message that names the bad value. Element indexes must
 * lie in [0, size), and positions must lie in [0, size].
 */
package app.util;

/**
 * Index checks of the immutable lists.
 */
public abstract class IndexChecks {

    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in [0, " + size + ")");
        }
        return index;
    }

    /**
     * Only builds the message text; the caller has already decided the index is out of range.
     */
    public static String positionIndexMessage(int index, int size, String desc) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        return desc + " (" + index + ") must not be greater than size (" + size + ")";
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        // The bounds are checked one at a time so the message names the first bad one. For
        // example, start 2, end 1 and size 5 pass both bound checks and report that end is below
        // start.
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                throw new IndexOutOfBoundsException(positionIndexMessage(start, size, "start index"));
            }
            if (end < 0 || end > size) {
                throw new IndexOutOfBoundsException(positionIndexMessage(end, size, "end index"));
            }
            throw new IndexOutOfBoundsException("end index (" + end + ") must not be less than start index (" + start + ")");
        }
    }
}
