/*
 * Backs the session configuration with a platform SessionConfiguration. The constructor unwraps
 * the caller's items into platform OutputConfiguration objects and builds a session of type 0. It
 * then reads the outputs back from the platform object and rewraps each one. Accessors, input
 * configuration, session parameters, equality and hashing all delegate to that one
 * SessionConfiguration.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class SessionConfigurationApi28 implements SessionConfigurationImpl {
    public final SessionConfiguration sessionConfiguration;
    public final List outputConfigurations;

    public SessionConfigurationApi28(ArrayList outputConfigurations, Executor executor, CameraCaptureSession.StateCallback stateCallback) {
        this.sessionConfiguration = new SessionConfiguration(
                0, 
                SessionConfigurationCompat.toOutputConfigurations(outputConfigurations), 
                executor, 
                stateCallback);
        // The outputs are read back from the platform object, so the wrapped list reflects what it
        // holds rather than the caller's items.
        List<OutputConfiguration> outputConfigurationList = this.sessionConfiguration.getOutputConfigurations();
        ArrayList<OutputConfigurationItem> wrappedConfigurations = new ArrayList<>(outputConfigurationList.size());
        for (OutputConfiguration cfg : outputConfigurationList) {
            OutputConfigurationItem item;
            // A null entry stays null in the wrapped list, which keeps indices aligned with the
            // platform list.
            if (cfg == null) {
                item = null;
            } else {
                Asset wrapper;
                // Each wrapper class is paired with the impl type its getOutputConfiguration
                // checks for. API 33 takes the raw OutputConfiguration, while API 28 and 26 take
                // their matching holder, so a mismatch would fail that check with
                // IllegalStateException.
                if (Build.VERSION.SDK_INT >= 33) {
                    wrapper = new OutputConfigurationApi33(cfg);
                } else if (Build.VERSION.SDK_INT >= 28) {
                    wrapper = new OutputConfigurationApi28(new OutputConfigurationWrapper28(cfg));
                } else if (Build.VERSION.SDK_INT >= 26) {
                    wrapper = new OutputConfigurationApi26(new OutputConfigurationWrapper26(cfg));
                } else {
                    wrapper = new Asset(new ControllerStyle(cfg));
                }
                item = new OutputConfigurationItem(wrapper);
            }
            wrappedConfigurations.add(item);
        }
        // The list is read-only, so callers cannot add or remove outputs after construction.
        this.outputConfigurations = Collections.unmodifiableList(wrappedConfigurations);
    }

    @Override
    public final List getOutputConfigurations() {
        return outputConfigurations;
    }

    @Override
    public final Executor getExecutor() {
        return sessionConfiguration.getExecutor();
    }

    @Override
    public final CameraCaptureSession.StateCallback getStateCallback() {
        return sessionConfiguration.getStateCallback();
    }

    @Override
    public final InputConfigurationWrapper getInputConfiguration() {
        return InputConfigurationWrapper.wrap(sessionConfiguration.getInputConfiguration());
    }

    @Override
    public final int getSessionType() {
        return sessionConfiguration.getSessionType();
    }

    @Override
    public final void setInputConfiguration(InputConfigurationWrapper inputConfigurationCompat) {
        // The argument must be non-null, since its wrapped platform input configuration is
        // dereferenced.
        sessionConfiguration.setInputConfiguration(inputConfigurationCompat.wrapped.inputConfiguration);
    }

    @Override
    public final void setSessionParameters(CaptureRequest captureRequest) {
        sessionConfiguration.setSessionParameters(captureRequest);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SessionConfigurationApi28)) {
            return false;
        }
        // Two instances are equal when their platform SessionConfiguration objects are equal, and
        // hashCode stays consistent by hashing that same object.
        return Objects.equals(sessionConfiguration, ((SessionConfigurationApi28)obj).sessionConfiguration);
    }

    @Override
    public final int hashCode() {
        return sessionConfiguration.hashCode();
    }

    @Override
    public final Object getSessionConfiguration() {
        return sessionConfiguration;
    }
}
