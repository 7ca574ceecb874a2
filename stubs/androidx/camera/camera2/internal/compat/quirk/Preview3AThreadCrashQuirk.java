// Stand-in for CameraX camera2's Preview3AThreadCrashQuirk device quirk (CameraX is not served): a marker
// that a device quirk list may hold.
package androidx.camera.camera2.internal.compat.quirk;

public final class Preview3AThreadCrashQuirk {
}
