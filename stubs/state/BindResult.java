// Stand-in for the shrunk library type that StateFactory takes; no member of it is called.
package state;

public interface BindResult {
}
