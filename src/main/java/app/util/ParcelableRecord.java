/*
 * Holds record values and writes them to an Android Parcel in the SafeParcel layout. Six ints, one
 * boolean and one string are written under ids 2 to 9, between begin and finish header calls.
 * CREATOR is the Parcelable entry point Android uses to rebuild instances.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableRecord extends AbstractSafeParcelable {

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
        int startPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.id);
        SafeParcelWriter.writeInt(parcel, 3, this.requestCode);
        SafeParcelWriter.writeInt(parcel, 4, this.flags);
        SafeParcelWriter.writeInt(parcel, 5, this.mode);
        SafeParcelWriter.writeInt(parcel, 6, this.priority);
        SafeParcelWriter.writeInt(parcel, 7, this.level);
        SafeParcelWriter.writeBoolean(parcel, 8, this.enabled);
        // With false as the last argument, a null label is simply omitted.
        SafeParcelWriter.writeString(parcel, 9, this.label, false);
        SafeParcelWriter.finishObjectHeader(parcel, startPosition);
    }

}
