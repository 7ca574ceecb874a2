// Stand-in for the Android data transport runtime's TransportBackend (the runtime is not served as
// a jar here).
package app.transport.backend;

public interface TransportBackend {
}
