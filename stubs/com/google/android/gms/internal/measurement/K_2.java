// Stand-in for the shrunk bundle receiver interface of Play services measurement: answered with the
// bundled event bytes, or null when there are none.
package com.google.android.gms.internal.measurement;

public interface K_2 {
    void receive(byte[] data);
}
