// Stand-in for CameraX's CaptureConfig.Builder (shrunk as app.core.CaptureSpecBuilder; CameraX is
// not served). Options added later replace earlier ones under the same key.
package app.core;

import app.capture.CaptureSpec;
import app.capture.ImmutableOptions;
import app.capture.MutableOptions;
import app.capture.OutputTarget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CaptureSpecBuilder {
    public int template = -1;
    public final Set<OutputTarget> outputs = new HashSet<>();
    private final MutableOptions options = MutableOptions.create();

    public void addOptions(ImmutableOptions added) {
        for (Map.Entry<Object, Object> entry : added.values.entrySet()) {
            options.put(entry.getKey(), entry.getValue());
        }
    }

    public CaptureSpec build() {
        return new CaptureSpec(template, new ArrayList<>(outputs), ImmutableOptions.copyOf(options));
    }
}
