/*
 * Finds the last value a stepped integer progression reaches without passing a bound. Remainders
 * are normalised to be non-negative, so negative operands behave like mathematical modulo.
 */
package app.util;

public abstract class StepRanges {

    // Last element of the progression that starts at from and moves towards till by step.
    public static final int previousAligned(int from, int till, int step) {
        if (step > 0) {
            // If from is already at or past till, the range has no more than one point, and till
            // is returned unchanged.
            if (from >= till) return till;
            int _last = till % step;
            int last = _last >= 0 ? _last : _last + step;
            int _first = from % step;
            int first = _first >= 0 ? _first : _first + step;
            int _diff = (last - first) % step;
            int diff = _diff >= 0 ? _diff : _diff + step;
            // Example: from 0, till 10, step 3 gives last 1, first 0 and diff 1, so the result is
            // 9 (the progression is 0, 3, 6, 9). From 1 to 10 gives diff 0, so the result is 10.
            return till - diff;
        } else if (step < 0) {
            if (from <= till) return till;
            int _last = till % -step;
            int last = _last >= 0 ? _last : _last - step;
            int _first = from % -step;
            int first = _first >= 0 ? _first : _first - step;
            int _diff = (first - last) % -step;
            int diff = _diff >= 0 ? _diff : _diff - step;
            // Example: from 10, till 0, step -3 gives last 0, first 1 and diff 1, so the result is
            // 1 (the progression is 10, 7, 4, 1).
            return till + diff;
        } else {
            throw new java.lang.IllegalArgumentException("Step is zero.");
        }
    }
}
