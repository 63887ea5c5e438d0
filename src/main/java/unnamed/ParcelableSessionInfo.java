/*
 * Immutable session summary that writes itself to a Parcel as seven numbered fields: header,
 * title, subtitle, primary items, secondary items, tags and attachments.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSessionInfo extends s1 {
    public final SessionHeader header;
    
    public final String title;
    
    public final String subtitle;
    
    public final PrimaryItem[] primaryItems;
    
    public final SecondaryItem[] secondaryItems;
    
    public final String[] tags;
    
    public final Attachment[] attachments;
    
    public ParcelableSessionInfo(SessionHeader header, String title, String subtitle, PrimaryItem[] primaryItems, SecondaryItem[] secondaryItems, String[] tags, Attachment[] attachments) {
        this.header = header;
        this.title = title;
        this.subtitle = subtitle;
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
        this.tags = tags;
        this.attachments = attachments;
    }
    
    @Override
    public final void writeToParcel(Parcel paramParcel, int paramInt) {
        // The value returned by qh4.g is handed back to qh4.h after the last field, so every field
        // write must stay between those two calls.
        int i = qh4.g(20293, paramParcel);
        // Numbers 1 to 7 identify each value in the parcel; the flags argument is passed on only
        // for the header and the three object arrays, while the strings and the tag array are
        // written without it.
        qh4.b(paramParcel, 1, header, paramInt);
        String str = title;
        qh4.c(paramParcel, 2, str);
        str = subtitle;
        qh4.c(paramParcel, 3, str);
        PrimaryItem[] primaryItemsa = primaryItems;
        qh4.e(paramParcel, 4, primaryItemsa, paramInt);
        SecondaryItem[] secondaryItemsa = secondaryItems;
        qh4.e(paramParcel, 5, secondaryItemsa, paramInt);
        String[] tagsArray = tags;
        qh4.d(paramParcel, 6, tagsArray);
        Attachment[] attachmentsa = attachments;
        qh4.e(paramParcel, 7, attachmentsa, paramInt);
        qh4.h(i, paramParcel);
    }
    
    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<ParcelableSessionInfo> CREATOR = new GeneratedCreator(7);
}
