// Stand-in for CameraX's CaptureConfig (shrunk as app.capture.CaptureSpec; CameraX is not served):
// a request template, its output surfaces and its options.
package app.capture;

import java.util.List;

public final class CaptureSpec {
    public final int template;
    public final List<OutputTarget> outputs;
    public final ImmutableOptions options;

    public CaptureSpec(int template, List<OutputTarget> outputs, ImmutableOptions options) {
        this.template = template;
        this.outputs = outputs;
        this.options = options;
    }
}
