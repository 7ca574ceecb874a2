// Stand-in for Firebase components' LazySet (package-private in firebase-components): providers
// are kept in pending until the set is first read, then their values go straight into delivered.
package components;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerBuffer {
    public final Set pending = ConcurrentHashMap.newKeySet();
    public Set delivered;
}
