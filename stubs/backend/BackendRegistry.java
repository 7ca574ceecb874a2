package backend;

/** Stand-in for the Android data transport runtime: the BackendRegistry the uploader is built with; the scheduler looks backends up by name. */
public interface BackendRegistry {
    app.transport.backend.TransportBackend get(String backendName);
}
