// Stand-in for CameraX's PreviewView.ImplementationMode (CameraX is not served).
package app.viewfinder;

public enum RenderMode {
    PERFORMANCE,
    COMPATIBLE
}
