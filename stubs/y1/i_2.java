// Stand-in for the data transport runtime's TransportContext (shrunk as y1.i_2; transport-runtime is
// not on the class path): backend name, extras and priority.
package y1;

import com.google.android.datatransport.Priority;

import q0.h_2;

public final class i_2 {
    public final String a;
    public final byte[] b;
    public final Priority c;

    public i_2(String a, byte[] b, Priority c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public static h_2 a() {
        return new h_2();
    }
}
