/*
 * Holds three fixed arrays of attribute resource ids, grouped for theme, layout and text; each
 * array lists its ids in ascending order.
 */
package app.styleable;

public abstract class StyleableIds {

    public static final int[] themeAttrIds = new int[]{
            16843173, 16843551,
            16844359, 2130968621, 2130968892
    };

    public static final int[] layoutAttrIds = new int[]{
            2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843
    };

    public static final int[] textAttrIds = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968835, 2130968844,
            2130968845, 2130968846, 2130969217
    };


}
