package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableForm extends R1.ParcelableBase {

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
        // Same framing as the other records: field ids 2 to 8 follow, and the frame is closed at
        // startPosition only after all of them.
        int startPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        // flags is passed through to the nested parcelable and the typed arrays.
        ParcelWriter.writeParcelable(parcel, 2, this.header, flags);
        ParcelWriter.writeString(parcel, 3, this.name);
        ParcelWriter.writeString(parcel, 4, this.description);
        ParcelWriter.writeTypedArray(parcel, 5, this.items, flags);
        ParcelWriter.writeTypedArray(parcel, 6, this.tags, flags);
        ParcelWriter.writeStringArray(parcel, 7, this.keywords);
        ParcelWriter.writeTypedArray(parcel, 8, this.attachments, flags);
        ParcelWriter.finishObjectHeader(parcel, startPosition);
    }

}
