// Stand-in for CameraX's camera-availability callback registry (CameraX is not served): the
// callbacks and the executor each runs on.
package app.preview;

import android.util.ArrayMap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CallbackRegistry {
    public final Set callbacks = new HashSet();
    public final Map executors = new ArrayMap();
}
