// Stand-in for CameraX's GL renderer input format (shrunk as J.g; CameraX is not served).
package J;

public enum g {
    YUV,
    DEFAULT
}
