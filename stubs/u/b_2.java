// Stand-in for a camera2 use case of CameraX that reports its state to a listener (shrunk as u.b_2;
// CameraX is not served).
package u;

import z.T_2;

public final class b_2 implements T_2 {
}
