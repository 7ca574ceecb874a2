/*
 * Picks the session configuration implementation by SDK level: field-based below 28 and
 * platform-backed from 28 up. Equality and hashing are forwarded to that implementation. The
 * static helper turns wrapped output items into platform OutputConfiguration objects, and the
 * platform-backed constructor uses it.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class SessionConfigurationCompat
{
    public final SessionConfigurationImpl sessionConfiguration;

    public SessionConfigurationCompat(ArrayList outputConfigurations, Executor executor, CameraCaptureSession.StateCallback stateCallback) {
        if (Build.VERSION.SDK_INT < 28) {
            this.sessionConfiguration = new SessionConfigurationBase(outputConfigurations, executor, stateCallback);
        } else {
        	this.sessionConfiguration = new SessionConfigurationApi28(outputConfigurations, executor, stateCallback);
        }
    }

    public static ArrayList toOutputConfigurations(List<OutputConfigurationItem> list) {
        // Each item's wrapper must yield a platform OutputConfiguration, or the cast fails. The
        // result keeps the input order and size, and a null item throws NullPointerException.
        ArrayList<OutputConfiguration> outputConfigurations = new ArrayList<OutputConfiguration>(list.size());
        for (OutputConfigurationItem out : list) {
            outputConfigurations.add((OutputConfiguration) out.wrapper.getOutputConfiguration());
        }
        return outputConfigurations;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SessionConfigurationCompat)) {
            return false;
        }
        return this.sessionConfiguration.equals(((SessionConfigurationCompat)obj).sessionConfiguration);
    }

    @Override
    public final int hashCode() {
        return this.sessionConfiguration.hashCode();
    }
}
