/*
 * A Parcelable holding recognized text together with its bounds, lines, language, labels and two
 * floats. writeToParcel writes each field under ids 1 to 7 inside one object header. CREATOR
 * builds instances back from a parcel.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class TextRegionInfo extends AbstractParcelable {
   public static final Parcelable.Creator<TextRegionInfo> CREATOR = new ParcelCreator(23);
   public final String text;
   public final Rect bounds;
   public final List lines;
   public final String language;
   public final float confidence;
   public final float density;
   public final List labels;

   /**
    * The parameter order differs from the field order: confidence and density come first.
    */
   public TextRegionInfo(float confidence, float density, Rect bounds, String text, String language, List lines, List labels) {
      this.text = text;
      this.bounds = bounds;
      this.lines = lines;
      this.language = language;
      this.confidence = confidence;
      this.density = density;
      this.labels = labels;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // beginObject returns a value that finishObject takes back at the end, so every field must
      // be written between the two calls.
      int header = ParcelWriter.beginObject(20293, parcel);
      ParcelWriter.writeString(parcel, 1, this.text);
      ParcelWriter.writeParcelable(parcel, 2, this.bounds, flags);
      ParcelWriter.writeList(parcel, 3, this.lines);
      ParcelWriter.writeString(parcel, 4, this.language);
      // Floats are written by hand: a header with the field id and size 4, then the raw float
      // value.
      ParcelWriter.writeHeader(parcel, 5, 4);
      parcel.writeFloat(this.confidence);
      ParcelWriter.writeHeader(parcel, 6, 4);
      parcel.writeFloat(this.density);
      ParcelWriter.writeList(parcel, 7, this.labels);
      ParcelWriter.finishObject(header, parcel);
   }
}
