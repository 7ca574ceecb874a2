/*
 * Parcelable.Creator that reads a ParcelableRecord with SafeParcelReader. The object header gives
 * the end position, and then each field header's id decides which record field the following value
 * fills.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back the safe parcels of this package; kind 11 is a ParcelableRecord.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // A creator built with any other kind can still make arrays, but reading an object throws.
        if (kind != 11) {
            throw new IllegalStateException("No parcel reader for kind " + kind);
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ParcelableRecord record = new ParcelableRecord();
        // Fields may come in any order or be absent; an absent field keeps whatever value the new
        // record started with.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: record.id = SafeParcelReader.readInt(parcel, header); break;
                case 3: record.requestCode = SafeParcelReader.readInt(parcel, header); break;
                case 4: record.flags = SafeParcelReader.readInt(parcel, header); break;
                case 5: record.mode = SafeParcelReader.readInt(parcel, header); break;
                case 6: record.priority = SafeParcelReader.readInt(parcel, header); break;
                case 7: record.level = SafeParcelReader.readInt(parcel, header); break;
                case 8: record.enabled = SafeParcelReader.readBoolean(parcel, header); break;
                case 9: record.label = SafeParcelReader.createString(parcel, header); break;
                // Ids not listed, such as 1 or 10, are skipped by their stored length, so a parcel
                // carrying extra fields still reads.
                default: SafeParcelReader.skipUnknownField(parcel, header); break;
            }
        }
        // Checks that reading stopped exactly at end; a field that ran past it makes this throw.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return record;
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a ParcelableRecord array whatever the kind is.
        return new ParcelableRecord[size];
    }
}
