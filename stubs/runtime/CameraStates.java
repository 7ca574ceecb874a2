// Stand-in for CameraX camera2's internal camera state enum, kept as int codes.
package runtime;

public final class CameraStates {
    public static final int INITIALIZED = 0;
    public static final int PENDING_OPEN = 1;
    public static final int CLOSING = 2;
    public static final int RELEASED = 3;
    public static final int OPENING = 4;
    public static final int REOPENING = 5;
    public static final int OPENED = 6;
    public static final int CONFIGURED = 7;
    public static final int RELEASING = 8;
    public static final int REOPENING_QUIRK = 9;

    private static final String[] NAMES = {"INITIALIZED", "PENDING_OPEN", "CLOSING", "RELEASED",
            "OPENING", "REOPENING", "OPENED", "CONFIGURED", "RELEASING", "REOPENING_QUIRK"};

    private CameraStates() {
    }

    public static String nameOf(int state) {
        return state >= 0 && state < NAMES.length ? NAMES[state] : "null";
    }

    /** The state's position in the declaration order above. */
    public static int ordinalOf(int state) {
        return state;
    }
}
