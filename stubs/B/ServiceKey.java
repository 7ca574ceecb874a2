// Stand-in for a shrunk library key type under which ServiceRegistration registers its factory;
// the build does not show which library it belongs to.
package B;

public final class ServiceKey {
    public final String name;

    public ServiceKey(String name) {
        this.name = name;
    }
}
