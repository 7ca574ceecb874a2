// Stand-in for CameraX's MutableConfig (shrunk as z.X_2; CameraX is not served).
package z;

public interface X_2 {
}
