/*
 * Here impl is the platform OutputConfiguration itself rather than a holder, so each setter calls
 * the platform directly, and the stream use case id value goes to setDynamicRangeProfile. The
 * inherited physical camera and surface methods reach the platform object through this class's
 * getOutputConfiguration.
 */
package camera;

import android.hardware.camera2.params.OutputConfiguration;

import androidx.core.util.Preconditions;

/**
 * This is a wrapper of {@link OutputConfiguration} for API 33.
 */
public final class OutputConfigurationApi33 extends OutputConfigurationApi28 {

    public OutputConfigurationApi33(Object obj) {
        super(obj);
    }

    @Override
    public final Object getOutputConfiguration() {
        // Throws IllegalStateException for any other impl type, such as an
        // OutputConfigurationWrapper28.
        Preconditions.checkState(impl instanceof OutputConfiguration);
        return impl;
    }

    @Override
    public final void setStreamUseCaseId(long dynamicRangeProfile) {
        ((OutputConfiguration)getOutputConfiguration()).setDynamicRangeProfile(dynamicRangeProfile);
    }

    @Override
    public final void setMirrorMode2(int mirrorMode) {
        ((OutputConfiguration) getOutputConfiguration()).setMirrorMode(mirrorMode);
    }

    @Override
    public final void setStreamUseCase2(long i) {
        // -1 leaves the stream use case unset
        if (i == -1) {
            return;
        }
        ((OutputConfiguration) getOutputConfiguration()).setStreamUseCase(i);
    }
}
