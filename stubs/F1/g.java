// Stand-in for a metadata row of the data transport runtime's event store (shrunk as F1.g;
// transport-runtime is not on the class path): a name and its value.
package F1;

public final class g {
    public final String a;
    public final String b;

    public g(String a, String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof g)) {
            return false;
        }
        final g that = (g) other;
        return a.equals(that.a) && b.equals(that.b);
    }

    @Override
    public int hashCode() {
        return a.hashCode() * 31 + b.hashCode();
    }
}
