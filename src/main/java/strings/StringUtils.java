package strings;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The three strings joined in order. */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
