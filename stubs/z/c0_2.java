// Stand-in for CameraX's OptionsBundle (shrunk as z.c0_2; CameraX is not served): a read-only copy
// of a bundle's option values.
package z;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class c0_2 {
    public final Map<c_2, Object> values;

    private c0_2(Map<c_2, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static c0_2 i(Y_2 config) {
        return new c0_2(config.values);
    }
}
