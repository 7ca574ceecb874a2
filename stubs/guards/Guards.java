// Stand-in for the argument check that a Google SDK's request builder (work.BackgroundTask kind 1)
// runs on the region code.
package guards;

public final class Guards {
    private Guards() {
    }

    public static String validate(String value) {
        if (value == null) {
            throw new NullPointerException("null value");
        }
        return value;
    }
}
