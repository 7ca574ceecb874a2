package inject;

/** Stand-in for the Android data transport runtime: a dependency provider (javax.inject.Provider.get). */
public interface Provider {
    Object get();
}
