// Stand-in for the interface of CameraX camera2's SessionConfigurationCompat implementations
// (CameraX is not served).
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Unlike CameraX's implementations, it has no getSessionParameters to read back
 * setSessionParameters.
 */
public interface SessionConfigurationImpl {
    List getOutputConfigurations();

    Executor getExecutor();

    CameraCaptureSession.StateCallback getStateCallback();

    InputConfigurationWrapper getInputConfiguration();

    int getSessionType();

    void setInputConfiguration(InputConfigurationWrapper inputConfiguration);

    void setSessionParameters(CaptureRequest captureRequest);

    Object getSessionConfiguration();
}
