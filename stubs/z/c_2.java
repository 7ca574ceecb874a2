// Stand-in for CameraX's Config.Option (shrunk as z.c_2; CameraX is not served): the key of one
// use-case option, known by its id.
package z;

public final class c_2 {
    public final String id;
    public final Class<?> valueClass;
    public final Object token;

    public c_2(String id, Class<?> valueClass, Object token) {
        this.id = id;
        this.valueClass = valueClass;
        this.token = token;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c_2 && id.equals(((c_2) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
