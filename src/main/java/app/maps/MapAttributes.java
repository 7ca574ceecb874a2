/*
 * Holds a single static table of 27 integer ids that callers read directly; the class is abstract
 * and declares no other members, so it is never instantiated.
 */
package app.maps;

public abstract class MapAttributes {

    // Attribute resource ids of a styleable
    public static final int[] attributeIds = {2130968625, 2130968643, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675,
            2130968676, 2130968677, 2130968894, 2130968895, 2130968896, 2130968897, 2130968983, 2130968986, 2130968987,
            2130968988, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969227, 2130969256};
}
