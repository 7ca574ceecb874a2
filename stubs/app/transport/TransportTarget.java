// Stand-in for the Android data transport runtime's TransportContext (the runtime is not served as
// a jar here): the name of the backend its events go to.
package app.transport;

public final class TransportTarget {
    public final String backendName;

    public TransportTarget(String backendName) {
        this.backendName = backendName;
    }
}
