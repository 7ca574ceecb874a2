// Stand-in for the shrunk safe-parcelable request of a Play services API call: written to the
// service as an empty parcelable.
package app.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiRequest implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
