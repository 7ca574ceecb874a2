// Stand-in for the data transport runtime's SQLiteEventStore.Function (shrunk as F1.f_2;
// transport-runtime is not on the class path): work given the open database.
package F1;

public interface f_2 {
    Object apply_2(Object input);
}
