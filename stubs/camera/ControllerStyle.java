// Stand-in for CameraX camera2's holder of output settings below API 26 (shrunk as
// ControllerStyle; CameraX is not served).
package camera;

public final class ControllerStyle {
    public final Object outputConfiguration;
    public String physicalCameraId;
    public long streamUseCaseId;
    public boolean surfaceSharing;

    public ControllerStyle(Object outputConfiguration) {
        this.outputConfiguration = outputConfiguration;
    }
}
