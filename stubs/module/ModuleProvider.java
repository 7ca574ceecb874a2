package module;

/** Stand-in for the Android data transport runtime: the module method that provides the work scheduler. */
public interface ModuleProvider {
    Object get();
}
