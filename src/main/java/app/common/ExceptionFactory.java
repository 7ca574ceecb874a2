package app.common;

/**
 * The exception thrown for a value that has no working encoder.
 */
public abstract class ExceptionFactory {

    public static RuntimeException create(Object value) {
        return new UnsupportedOperationException("Cannot encode " + value);
    }
}
