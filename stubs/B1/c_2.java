// Stand-in for the data transport runtime's LogEventDropped.Reason (shrunk as B1.c_2;
// transport-runtime is not on the class path); number is the reason's stored code.
package B1;

public enum c_2 {
    INVALID_PAYLOD(5);

    public final int number;

    c_2(int number) {
        this.number = number;
    }
}
