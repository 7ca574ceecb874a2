// Stand-in for a Play services measurement event parcel: name, origin and parameters.
package measurement;

import android.os.Bundle;

public class Event {
    public final String name;
    public final String origin;
    public final Bundle params;

    public Event(String name, String origin, Bundle params) {
        this.name = name;
        this.origin = origin;
        this.params = params;
    }
}
