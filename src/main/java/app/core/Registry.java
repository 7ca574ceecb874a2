package app.core;

import java.util.AbstractCollection;

/**
 * The process-wide registry of state keys an embedded document's environment lists. keys stays
 * null until something registers a collection.
 */
public final class Registry {
    private static Registry instance;

    public AbstractCollection keys;

    public static synchronized Registry getInstance() {
        if (instance == null) {
            instance = new Registry();
        }
        return instance;
    }
}
