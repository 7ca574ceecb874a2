// Stand-in for the outer layer of a Google SDK request: the body and the request details
// (work.BackgroundTask kind 1).
package requests;

public class ButtonLayout {
    public Payload payload;
    public Object details;
}
