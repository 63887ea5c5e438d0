package unnamed;

import android.media.ExifInterface;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Copies the Exif attributes that survive a resize from the original image to its scaled copy.
 * Attributes the original lacks are skipped; the copy is then saved.
 */
public final class ExifHelper {
    public static final List<String> ATTRIBUTES = Arrays.asList(
            "FNumber", "ExposureTime", "ISOSpeedRatings", "GPSAltitude", "GPSAltitudeRef",
            "FocalLength", "GPSDateStamp", "WhiteBalance", "GPSProcessingMethod", "GPSTimeStamp",
            "DateTime", "Flash", "GPSLatitude", "GPSLatitudeRef", "GPSLongitude", "GPSLongitudeRef",
            "Make", "Model", "Orientation");

    private ExifHelper() {
    }

    public static void copyAttributes(ExifInterface oldExif, ExifInterface newExif) {
        for (String attribute : ATTRIBUTES) {
            String value = oldExif.getAttribute(attribute);
            if (value != null) {
                newExif.setAttribute(attribute, value);
            }
        }
        try {
            newExif.saveAttributes();
        } catch (Exception e) {
            Log.e("ExifDataCopier", "Error preserving Exif data on selected image: " + e);
        }
    }
}
