// Stand-in for a CameraX use case that reports its state to a listener (shrunk as x.a0_2; CameraX is
// not served).
package x;

import z.T_2;

public final class a0_2 implements T_2 {
}
