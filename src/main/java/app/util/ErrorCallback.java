package app.util;

/**
 * Told when an asset download fails.
 */
public interface ErrorCallback {

    void onError(Exception e);

}
