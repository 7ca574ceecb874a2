package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends R1.ParcelableBase {

    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new IndexedCreator(11);

    public int id;
    public int requestCode;
    public int flags;
    public int mode;
    public int priority;
    public int level;
    public boolean enabled;
    public String label;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Values go inside a frame opened here; each int gets a header with its field id and a
        // length of 4.
        int startPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 2, 4);
        // Field ids 2 to 9 identify each value, so changing them changes the parcel layout.
        parcel.writeInt(this.id);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.requestCode);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.mode);
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(this.priority);
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeInt(this.level);
        ParcelWriter.writeHeader(parcel, 8, 4);
        // The boolean travels as an int, 1 or 0, under the same 4-byte header.
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeString(parcel, 9, this.label);
        // Must come after every field write to close the frame opened at startPosition.
        ParcelWriter.finishObjectHeader(parcel, startPosition);
    }

}
