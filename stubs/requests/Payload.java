// Stand-in for the body a Google SDK request carries (work.BackgroundTask kind 1).
package requests;

public class Payload {
}
