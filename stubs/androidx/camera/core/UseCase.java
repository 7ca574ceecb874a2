// Stand-in for CameraX's UseCase (androidx.camera:camera-core; CameraX is not served): the base of
// the use cases the scanner binds.
package androidx.camera.core;

public abstract class UseCase {
}
