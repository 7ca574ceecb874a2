// Stand-in for the shrunk library class that hands out ServiceRegistration's registry key.
package g2;

import B.ServiceKey;

public final class ServiceKeys {
    private static final ServiceKey REGISTRY = new ServiceKey("registry");

    private ServiceKeys() {
    }

    public static ServiceKey registryKey() {
        return REGISTRY;
    }
}
