// Stand-in for a shrunk, kind-tagged Parcelable creator of the androidx widget libraries; kind 3
// creates BaseSavedState, which only ever unparcels to its EMPTY_STATE.
package H0;

import android.os.Parcel;
import android.os.Parcelable;

import viewstate.BaseSavedState;

public final class StateCreator implements Parcelable.ClassLoaderCreator<BaseSavedState> {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public BaseSavedState createFromParcel(Parcel in, ClassLoader loader) {
        if (in.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return BaseSavedState.EMPTY_STATE;
    }

    @Override
    public BaseSavedState createFromParcel(Parcel in) {
        return createFromParcel(in, null);
    }

    @Override
    public BaseSavedState[] newArray(int size) {
        return new BaseSavedState[size];
    }
}
