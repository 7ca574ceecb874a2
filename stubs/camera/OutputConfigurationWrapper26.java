// Stand-in for CameraX camera2's API 26 holder of a platform OutputConfiguration and the settings
// the platform takes no value for at that level (CameraX is not served).
package camera;

import android.hardware.camera2.params.OutputConfiguration;

import java.util.Objects;

public final class OutputConfigurationWrapper26 {
    public final OutputConfiguration outputConfiguration;
    public String physicalCameraId;
    public long streamUseCaseId;

    public OutputConfigurationWrapper26(OutputConfiguration outputConfiguration) {
        this.outputConfiguration = outputConfiguration;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OutputConfigurationWrapper26
                && outputConfiguration.equals(((OutputConfigurationWrapper26) other).outputConfiguration)
                && Objects.equals(physicalCameraId, ((OutputConfigurationWrapper26) other).physicalCameraId)
                && streamUseCaseId == ((OutputConfigurationWrapper26) other).streamUseCaseId;
    }

    @Override
    public int hashCode() {
        return outputConfiguration.hashCode();
    }
}
