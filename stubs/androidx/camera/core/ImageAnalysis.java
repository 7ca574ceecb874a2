// Stand-in for CameraX's ImageAnalysis use case (androidx.camera:camera-core; CameraX is not
// served): keeps the analyzer and hands it the frames given to analyze().
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final Size targetResolution;
    private Analyzer analyzer;
    private Executor executor;

    ImageAnalysis(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    /** Where the camera would deliver a frame: it goes to the analyzer on its executor, or is closed. */
    public void analyze(ImageProxy image) {
        Analyzer current = analyzer;
        Executor currentExecutor = executor;
        if (current == null || currentExecutor == null) {
            image.close();
            return;
        }
        currentExecutor.execute(() -> current.analyze(image));
    }

    public static final class Builder {
        private Size targetResolution;

        public Builder setTargetResolution(Size resolution) {
            this.targetResolution = resolution;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetResolution);
        }
    }
}
