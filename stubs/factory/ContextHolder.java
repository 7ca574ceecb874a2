package factory;

/** Stand-in for the Android data transport runtime: the factory that holds the application context it hands out. */
public final class ContextHolder {
    public Object value;
}
