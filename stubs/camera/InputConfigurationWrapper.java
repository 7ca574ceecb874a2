// Stand-in for CameraX camera2's InputConfigurationCompat (CameraX is not served): a platform
// InputConfiguration held through its implementation object.
package camera;

import android.hardware.camera2.params.InputConfiguration;

/**
 * Compares and hashes by the wrapped platform InputConfiguration; unlike CameraX's
 * InputConfigurationCompat, it has no getWidth, getHeight, getFormat or unwrap.
 */
public final class InputConfigurationWrapper {
    public final Impl wrapped;

    private InputConfigurationWrapper(Impl wrapped) {
        this.wrapped = wrapped;
    }

    /** Null for a null configuration. */
    public static InputConfigurationWrapper wrap(InputConfiguration inputConfiguration) {
        return inputConfiguration == null ? null : new InputConfigurationWrapper(new Impl(inputConfiguration));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InputConfigurationWrapper
                && wrapped.inputConfiguration.equals(((InputConfigurationWrapper) other).wrapped.inputConfiguration);
    }

    @Override
    public int hashCode() {
        return wrapped.inputConfiguration.hashCode();
    }

    public static final class Impl {
        public final InputConfiguration inputConfiguration;

        Impl(InputConfiguration inputConfiguration) {
            this.inputConfiguration = inputConfiguration;
        }
    }
}
