// Stand-in for CameraX's DynamicRange (shrunk as x.t_2; CameraX is not served): only passed on.
package x;

public final class t_2 {
}
