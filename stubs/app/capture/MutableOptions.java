// Stand-in for CameraX's MutableOptionsBundle (shrunk as app.capture.MutableOptions; CameraX is
// not served): capture options by key, in insertion order.
package app.capture;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MutableOptions {
    public final Map<Object, Object> values = new LinkedHashMap<>();

    private MutableOptions() {
    }

    public static MutableOptions create() {
        return new MutableOptions();
    }

    public void put(Object key, Object value) {
        values.put(key, value);
    }
}
