package app.util;

/**
 * Spreads a hash code's bits so that keys differing only in high bits land in different buckets.
 */
public abstract class HashUtil {

    public static int smear(Object key) {
        int hashCode = key == null ? 0 : key.hashCode();
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }
}
