// Stand-in for CameraX's Function used by its future chains (CameraX is not served).
package app.functions;

public interface Transform {
    Object unwrap(Object input);
}
