// Stand-in for a function object of CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle;
// CameraX is not served): it carries the object it was made with and hands it on as its result,
// whatever the input.
package androidx.camera.lifecycle;

public final class c_2 {
    public final int kind;
    public final Object target;

    public c_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public Object g(Object input) {
        return target;
    }
}
