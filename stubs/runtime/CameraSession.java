// Stand-in for the camera session that CameraX's camera2 implementation keeps (open/close state,
// queued requests, error code); only the members DeferredTask calls.
package runtime;

import java.util.ArrayList;
import java.util.List;

public class CameraSession {
    public int state;
    public int errorCode;
    public boolean pendingOpen;
    public boolean pendingClose;
    public final List<Object> pendingRequests = new ArrayList<>();
    public ErrorHandler errorHandler;
    public final List<String> messages = new ArrayList<>();

    /** Told when the session ends in an error. */
    public interface ErrorHandler {
        void onError();
    }

    public static String errorName(int errorCode) {
        switch (errorCode) {
            case 0: return "ERROR_NONE";
            case 1: return "ERROR_CAMERA_IN_USE";
            case 2: return "ERROR_MAX_CAMERAS_IN_USE";
            case 3: return "ERROR_CAMERA_DISABLED";
            case 4: return "ERROR_CAMERA_DEVICE";
            case 5: return "ERROR_CAMERA_SERVICE";
            default: return "UNKNOWN ERROR";
        }
    }

    /**
     * Messages only go into the messages list in this stub, whereas CameraX's camera writes its
     * debug lines to the Android log.
     */
    public void log(String message, Throwable cause) {
        messages.add(cause == null ? message : message + ": " + cause);
    }

    public void finishOpen() {
        state = CameraStates.OPENED;
    }

    public void close(boolean abortInFlight) {
        if (abortInFlight) {
            pendingRequests.clear();
        }
        state = CameraStates.CLOSING;
    }

    public void reopen(boolean immediately) {
        state = immediately ? CameraStates.OPENING : CameraStates.REOPENING;
    }

    public void retry() {
        reopen(true);
    }
}
