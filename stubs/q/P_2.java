// Stand-in for the data transport runtime's EventInternal and its Builder (shrunk as q.P_2;
// transport-runtime is not on the class path): an event's metadata; c() copies it for changing,
// a() adds a pair, d() builds the changed event.
package q;

import java.util.HashMap;
import java.util.Map;

public final class P_2 {
    public final Map<String, String> metadata = new HashMap<>();

    public P_2 c() {
        final P_2 copy = new P_2();
        copy.metadata.putAll(metadata);
        return copy;
    }

    public P_2 a(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public P_2 d() {
        return c();
    }
}
