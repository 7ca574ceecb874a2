// Stand-in for CameraX's MutableOptionsBundle (shrunk as z.Y_2; CameraX is not served): option
// values by key, each with the priority it was set at.
package z;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Y_2 implements X_2 {
    public final Map<c_2, Object> values = new LinkedHashMap<>();
    public final Map<c_2, G_2> priorities = new LinkedHashMap<>();

    private Y_2() {
    }

    /** A new, empty bundle. */
    public static Y_2 j() {
        return new Y_2();
    }

    /** The option's value; an option never set throws IllegalArgumentException. */
    public Object g(c_2 option) {
        if (!values.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option.id);
        }
        return values.get(option);
    }

    /** Sets the option at the default priority. */
    public void o(c_2 option, Object value) {
        q(option, G_2.OPTIONAL, value);
    }

    public void q(c_2 option, G_2 priority, Object value) {
        values.put(option, value);
        priorities.put(option, priority);
    }
}
