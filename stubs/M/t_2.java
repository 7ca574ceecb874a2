// Stand-in for CameraX's TextureViewImplementation (shrunk as M.t_2; CameraX is not served): the
// surface request it answers.
package M;

import surface.SurfaceRequest;

public final class t_2 {
    public SurfaceRequest h;
}
