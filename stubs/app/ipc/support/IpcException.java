// Stand-in for Play services' MessengerIpcClient request failure (not a public API): the exception
// a pending request fails with.
package app.ipc.support;

public final class IpcException extends Exception {
    public IpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
