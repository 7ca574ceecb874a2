// Stand-in for CameraX camera2's scheduled reopen/close request of a device state callback.
package runtime;

public class CloseRequest {
    public final StateWatcher owner;
    public boolean cancelled;

    public CloseRequest(StateWatcher owner) {
        this.owner = owner;
    }
}
