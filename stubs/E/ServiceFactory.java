// Stand-in for a shrunk, kind-tagged library factory that ServiceRegistration registers.
package E;

public final class ServiceFactory {
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }
}
