// Stand-in for the Android data transport runtime's SynchronizationException: the store could not
// be locked for the work.
package app.tasks;

public class TransportException extends RuntimeException {
    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
