package registration;

import B.ServiceKey;

import E.ServiceFactory;

import T0.Servicinator;

import g2.ServiceKeys;

import x0.FactoryHandler;

import z.Services;

public abstract class ServiceRegistration {
    /**
     * Volatile, so a value one thread writes is seen by readers on other threads without locking.
     */
    public static volatile Servicinator registry;

    // Registers the factory handler with the shared services when the class is loaded.
    static {
        Services services = Services.instance;
        ServiceKey key = ServiceKeys.registryKey();
        ServiceFactory factory = new ServiceFactory(2);
        FactoryHandler handler = new FactoryHandler(factory);
        services.registry.register(key, handler);
    }
}
