package i1;

/**
 * Gets the outcome of a request whose reply only says whether it succeeded (TaskRunnable kind 15).
 */
public interface ResultHandler {

    void onSuccess();

    /** message may be null. */
    void onError(String message);
}
