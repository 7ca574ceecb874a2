/*
 * Holds form data and writes it to an Android Parcel in the SafeParcel layout. Each field is
 * written under its own numeric id, from 2 to 8, between a begin header call and a finish header
 * call. CREATOR is the Parcelable entry point Android uses to rebuild instances.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableForm extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ParcelableForm> CREATOR = new IndexedCreator(14);
    public FormHeader header;
    public String name;
    public String description;
    public FormItem[] items;
    public FormTag[] tags;
    public String[] keywords;
    public FormAttachment[] attachments;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned header position is passed to finishObjectHeader, which back-fills the
        // object's size. Every field write must therefore sit between these two calls.
        int startPosition = SafeParcelWriter.beginObjectHeader(parcel);
        // Passing false as the last argument means a null value is skipped rather than written as
        // an explicit null.
        SafeParcelWriter.writeParcelable(parcel, 2, this.header, flags, false);
        SafeParcelWriter.writeString(parcel, 3, this.name, false);
        SafeParcelWriter.writeString(parcel, 4, this.description, false);
        SafeParcelWriter.writeTypedArray(parcel, 5, this.items, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 6, this.tags, flags, false);
        SafeParcelWriter.writeStringArray(parcel, 7, this.keywords, false);
        SafeParcelWriter.writeTypedArray(parcel, 8, this.attachments, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, startPosition);
    }

}
