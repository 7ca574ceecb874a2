// Stand-in for CameraX's Quirks (shrunk as app.quirkset.QuirkSet; CameraX is not served): the
// quirk objects that apply, looked up by class.
package app.quirkset;

import java.util.List;

public final class QuirkSet {
    public final List<Object> quirks;

    public QuirkSet(List<Object> quirks) {
        this.quirks = quirks;
    }

    /** The quirk of that class, or null. */
    public Object get(Class<?> quirkClass) {
        for (Object quirk : quirks) {
            if (quirk.getClass() == quirkClass) {
                return quirk;
            }
        }
        return null;
    }

    public boolean contains(Class<?> quirkClass) {
        return get(quirkClass) != null;
    }
}
