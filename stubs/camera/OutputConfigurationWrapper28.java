// Stand-in for CameraX camera2's API 28 holder of a platform OutputConfiguration and the settings
// the platform takes no value for at that level (CameraX is not served).
package camera;

import android.hardware.camera2.params.OutputConfiguration;

import java.util.Objects;

public final class OutputConfigurationWrapper28 {
    public final OutputConfiguration outputConfiguration;
    public String physicalCameraId;
    public long streamUseCaseId;

    public OutputConfigurationWrapper28(OutputConfiguration outputConfiguration) {
        this.outputConfiguration = outputConfiguration;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OutputConfigurationWrapper28
                && outputConfiguration.equals(((OutputConfigurationWrapper28) other).outputConfiguration)
                && Objects.equals(physicalCameraId, ((OutputConfigurationWrapper28) other).physicalCameraId)
                && streamUseCaseId == ((OutputConfigurationWrapper28) other).streamUseCaseId;
    }

    @Override
    public int hashCode() {
        return outputConfiguration.hashCode();
    }
}
