// Stand-in for CameraX's ExtendableBuilder (shrunk as x.u_2; CameraX is not served).
package x;

import z.X_2;

public interface u_2 {
    X_2 a();
}
