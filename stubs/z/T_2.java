// Stand-in for the source type CameraX's use-case state listener is told about (shrunk as z.T_2;
// CameraX is not served).
package z;

public interface T_2 {
}
