// Stand-in for the shrunk library's shared services: one registry of handlers by key.
package z;

import B.ServiceKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import x0.FactoryHandler;

public final class Services {
    public static final Services instance = new Services();

    public final Registry registry = new Registry();

    private Services() {
    }

    public static final class Registry {
        public final Map<ServiceKey, FactoryHandler> handlers = new ConcurrentHashMap<>();

        public void register(ServiceKey key, FactoryHandler handler) {
            handlers.put(key, handler);
        }
    }
}
