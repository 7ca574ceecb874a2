package factory;

/** Stand-in for the Android data transport runtime: a factory that hands out one value (Factory.get). */
public interface ValueProvider {
    Object get();
}
