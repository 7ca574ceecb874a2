// Stand-in for a Google SDK request waiting to be sent: its outer layer and the parameters added
// before it is submitted (work.BackgroundTask kind 1).
package requests;

public class PendingRequest {
    public final Object layout;
    public Object body;

    public PendingRequest(Object layout) {
        this.layout = layout;
    }
}
