/*
 * Static helpers for the photo picker: whether it is available, and how many items one pick may
 * return.
 */
package unnamed;

import android.os.Build;
import android.provider.MediaStore;

public abstract class MediaPickerLimits {

    public static boolean isPickerAvailable(boolean pickMediaAvailable) {
        // From SDK 36 on, the caller's flag is ignored.
        return Build.VERSION.SDK_INT >= 36 || pickMediaAvailable;
    }

    public static int getMaxPickItems(PickerRequest request) {
        Long l = request.maxItems;

        int limit;
        // Below SDK 30, or on 30–32 with extension version under 2, the system limit is not
        // queried and the cap is Integer.MAX_VALUE.
        if (Build.VERSION.SDK_INT < 33 && (Build.VERSION.SDK_INT < 30 || SdkExtensionCompat.getExtensionVersion() < 2)) {
            limit = Integer.MAX_VALUE;
        } else {
            limit = MediaStore.getPickImagesMaxLimit();
        }

        // The request's maxItems applies only when it is below the limit. With a limit of 100, a
        // request of 5 gives 5, 500 gives 100, and null gives 100.
        return (l != null && l.longValue() < limit)
            ? Math.toIntExact(l)
            : limit;
    }
}
