package app.common;

/**
 * Attribute id arrays. A value's position here is its index in a TypedArray obtained with the
 * array.
 */
public abstract class StyleAttrs {

    public static final int[] singleAttr;
    public static final int[] customAttrs;

    static {
        singleAttr = new int[]{
                2130969103
        };
        customAttrs = new int[]{
                2130968883, 2130968884, 2130968885,
                2130968886, 2130968887, 2130968888, 2130969100
        };
    }
}
