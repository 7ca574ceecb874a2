// Stand-in for CameraX's DeferrableSurface (shrunk as app.capture.OutputTarget; CameraX is not
// served): an output surface of a capture request.
package app.capture;

public abstract class OutputTarget {
}
