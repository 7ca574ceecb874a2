// Stand-in for the data transport runtime's EventStoreConfig (shrunk as F1.a_2; transport-runtime
// is not on the class path): b is the most events loaded in one batch.
package F1;

public final class a_2 {
    public final int b;

    public a_2(int b) {
        this.b = b;
    }
}
