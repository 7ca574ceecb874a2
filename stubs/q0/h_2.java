// Stand-in for the data transport runtime's TransportContext.Builder (shrunk as q0.h_2;
// transport-runtime is not on the class path).
package q0;

import com.google.android.datatransport.Priority;

import y1.i_2;

public final class h_2 {
    private String backendName;
    public Priority T;
    public byte[] S;

    public h_2 j(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.backendName = backendName;
        return this;
    }

    public i_2 f() {
        if (backendName == null || T == null) {
            throw new IllegalStateException("Missing required properties");
        }
        return new i_2(backendName, S, T);
    }
}
