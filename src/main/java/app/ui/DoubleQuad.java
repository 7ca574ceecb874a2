/*
 * Holds four immutable doubles for the left, top, right and bottom edges, with value equality, a
 * matching hash and a two-decimal text form.
 */
package app.ui;

import java.util.Objects;

public final class DoubleQuad {
    public final double bottom;
    public final double left;
    public final double right;
    public final double top;

    public DoubleQuad(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DoubleQuad.class != obj.getClass()) {
            return false;
        }
        DoubleQuad doubleQuad = (DoubleQuad) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This keeps
        // equals consistent with the boxed values that hashCode uses.
        return Double.compare(doubleQuad.left, this.left) == 0 && Double.compare(doubleQuad.top, this.top) == 0 && Double.compare(doubleQuad.bottom, this.bottom) == 0 && Double.compare(doubleQuad.right, this.right) == 0;
    }

    public final int hashCode() {
        return Objects.hash(Double.valueOf(this.left), Double.valueOf(this.top), Double.valueOf(this.bottom), Double.valueOf(this.right));
    }

    public final String toString() {
        // Prints in left, top, right, bottom order; for example 1, 2.5, 3, 4 prints as
        // {1.00,2.50,3.00,4.00}.
        return String.format("{%.2f,%.2f,%.2f,%.2f}", Double.valueOf(this.left), Double.valueOf(this.top), Double.valueOf(this.right), Double.valueOf(this.bottom));
    }
}
