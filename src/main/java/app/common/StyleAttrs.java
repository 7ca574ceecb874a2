package app.common;

import com.tornetec.tp.dakotashy.R;

/**
 * Attribute id arrays. A value's position here is its index in a TypedArray obtained with the
 * array, and each array stays in ascending id order, as obtainStyledAttributes needs.
 */
public abstract class StyleAttrs {

    public static final int[] singleAttr;
    public static final int[] customAttrs;

    static {
        singleAttr = new int[]{
                R.attr.showBadge
        };
        customAttrs = new int[]{
                R.attr.momentary, R.attr.segment1, R.attr.segment2,
                R.attr.segment3, R.attr.segment4, R.attr.segment5, R.attr.selectedSegmentIndex
        };
    }
}
