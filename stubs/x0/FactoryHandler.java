// Stand-in for the shrunk library handler that wraps a factory for registration.
package x0;

import E.ServiceFactory;

public final class FactoryHandler {
    public final ServiceFactory factory;

    public FactoryHandler(ServiceFactory factory) {
        this.factory = factory;
    }
}
