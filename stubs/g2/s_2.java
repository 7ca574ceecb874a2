// Stand-in for CameraX's CameraXExecutors (shrunk as g2.s_2; CameraX is not served): a() is the
// direct executor.
package g2;

import B.a_2;

public final class s_2 {
    private static final a_2 DIRECT = new a_2();

    private s_2() {
    }

    public static a_2 a() {
        return DIRECT;
    }
}
