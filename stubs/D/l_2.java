// Stand-in for CameraX's TargetConfig option keys (shrunk as D.l_2; CameraX is not served).
package D;

import z.c_2;

public final class l_2 {
    /** The target's name. */
    public static final c_2 b = new c_2("camerax.core.target.name", String.class, null);
    /** The target's class. */
    public static final c_2 c = new c_2("camerax.core.target.class", Class.class, null);

    private l_2() {
    }
}
