// Stand-in for the data transport runtime's Uploader (shrunk as E1.m_2; transport-runtime is not on
// the class path): c is its event store, i its client health metrics store.
package E1;

import F1.h_2;

public final class m_2 {
    public final h_2 c;
    public final h_2 i;

    public m_2(h_2 c, h_2 i) {
        this.c = c;
        this.i = i;
    }
}
