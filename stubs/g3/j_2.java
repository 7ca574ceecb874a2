// Stand-in for firebase-messaging's RequestDeduplicator (shrunk as g3.j_2; the real class is
// package-private): b holds the token requests in flight by key.
package g3;

import androidx.collection.ArrayMap;

public final class j_2 {
    public final ArrayMap<String, Object> b = new ArrayMap<>();
}
