// Stand-in for Play services measurement's component that answers bundle receivers.
package measurement;

import com.google.android.gms.internal.measurement.K_2;

public class EventBundler {
    public final Object owner;

    public EventBundler(Object owner) {
        this.owner = owner;
    }

    public void upload(K_2 receiver, byte[] data) {
        receiver.receive(data);
    }
}
