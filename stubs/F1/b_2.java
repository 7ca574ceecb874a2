// Stand-in for the data transport runtime's PersistedEvent (shrunk as F1.b_2; transport-runtime is
// not on the class path): the row id, the transport context and the event.
package F1;

import q.P_2;
import y1.i_2;

public final class b_2 {
    public final long a;
    public final i_2 b;
    public final P_2 c;

    public b_2(long a, i_2 b, P_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
