/*
 * Holds a session configuration entirely in Java fields, with no platform SessionConfiguration.
 * Outputs, executor and callback are fixed at construction, and only the input configuration can
 * change later. The session type is always 0, session parameters are dropped, and there is no
 * platform object to return.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class SessionConfigurationBase implements SessionConfigurationImpl {
    public final List outputConfigurations;
    public final CameraCaptureSession.StateCallback stateCallback;
    public final Executor executor;
    public InputConfigurationWrapper inputConfiguration;

    public SessionConfigurationBase(ArrayList outputConfigurations, Executor executor, CameraCaptureSession.StateCallback stateCallback) {
        this.inputConfiguration = null;
        // The copy is taken before wrapping, so later changes to the caller's list do not show
        // through.
        this.outputConfigurations = Collections.unmodifiableList(new ArrayList<OutputConfigurationItem>(outputConfigurations));
        this.stateCallback = stateCallback;
        this.executor = executor;
    }

    @Override
    public final List getOutputConfigurations() {
        return outputConfigurations;
    }

    @Override
    public final Executor getExecutor() {
        return executor;
    }

    @Override
    public final CameraCaptureSession.StateCallback getStateCallback() {
        return stateCallback;
    }

    @Override
    public final InputConfigurationWrapper getInputConfiguration() {
        return inputConfiguration;
    }

    @Override
    public final int getSessionType() {
        return 0;
    }

    @Override
    public final void setInputConfiguration(InputConfigurationWrapper inputConfigurationCompat) {
        inputConfiguration = inputConfigurationCompat;
    }

    /**
     * Session parameters are accepted and not stored anywhere.
     */
    @Override
    public final void setSessionParameters(CaptureRequest captureRequest) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionConfigurationBase)) {
            return false;
        }
        SessionConfigurationBase castedObj = (SessionConfigurationBase) obj;
        // Equality checks only the input configuration and the outputs in order; the executor and
        // the state callback are ignored.
        if (!Objects.equals(inputConfiguration, castedObj.inputConfiguration)) {
            return false;
        }
        if (outputConfigurations.size() != castedObj.outputConfigurations.size()) {
            return false;
        }
        for (int i = 0; i < outputConfigurations.size(); i++) {
            if (!outputConfigurations.get(i).equals(castedObj.outputConfigurations.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each (x << 5) - x equals x * 31. Example with an empty output list and no input: the
        // list hash is 1, 1 ^ 31 = 30, 30 * 31 = 930, 0 ^ 930 = 930, and the result is 930 * 31 =
        // 28830.
        int result = outputConfigurations.hashCode() ^ 0x1f;
        int inputHash = inputConfiguration == null ? 0 : inputConfiguration.wrapped.inputConfiguration.hashCode();
        result = inputHash ^ ((result << 5) - result);
        return (result << 5) - result;
    }

    @Override
    public final Object getSessionConfiguration() {
        // Returns null because this class keeps no platform SessionConfiguration.
        return null;
    }
}
