// Stand-in for a shrunk Play services sign-in class (kind-tagged) that AuthScopes keeps one
// instance of; the build does not show which library class it is.
package app.client;

public final class ScopeList {
    public final int kind;

    public ScopeList(int kind) {
        this.kind = kind;
    }
}
