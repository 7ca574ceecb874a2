// Stand-in for CameraX's OptionsBundle (shrunk as app.capture.ImmutableOptions; CameraX is not
// served): a read-only copy of capture options.
package app.capture;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImmutableOptions {
    public final Map<Object, Object> values;

    protected ImmutableOptions(Map<Object, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static ImmutableOptions copyOf(MutableOptions options) {
        return new ImmutableOptions(options.values);
    }
}
