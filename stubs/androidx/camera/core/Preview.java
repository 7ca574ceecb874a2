// Stand-in for CameraX's Preview use case (androidx.camera:camera-core; CameraX is not served).
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    private final Size targetResolution;
    private SurfaceProvider surfaceProvider;

    Preview(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    /**
     * Only stores it; CameraX's Preview sends the provider surface requests, none made here.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        private Size targetResolution;

        public Builder setTargetResolution(Size resolution) {
            this.targetResolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview(targetResolution);
        }
    }
}
