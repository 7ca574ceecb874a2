// Stand-in for CameraX's DeferrableSurface (shrunk as z.K_2; CameraX is not served).
package z;

public class K_2 {
}
