// Stand-in for CameraX core's SurfaceOrderQuirk device quirk (CameraX is not served): a marker
// that a device quirk list may hold.
package androidx.camera.core.internal.compat.quirk;

public final class SurfaceOrderQuirk {
}
