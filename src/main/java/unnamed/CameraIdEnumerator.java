/*
 * Sorts cameras into focal-length categories, optionally keeping only those whose lens facing
 * matches the requested value. The categories go into a LinkedHashSet, so duplicates collapse and
 * first-seen order is kept. A failure while querying is logged, and the categories gathered so far
 * are still returned.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.util.SizeF;

import java.util.LinkedHashSet;

public abstract class CameraIdEnumerator {

  public static LinkedHashSet enumerateCameraIds(CameraManager cameraManager, Integer fallbackLensFacing) {
    LinkedHashSet categories = new LinkedHashSet();

    // Only 0 and 1 turn the facing filter on; null or any other value leaves it null, so every
    // camera is considered.
    Integer fallbackFacing =
        fallbackLensFacing == null
            ? null
            : fallbackLensFacing == 0
                ? Integer.valueOf(0)
                : fallbackLensFacing == 1 ? Integer.valueOf(1)
                    : null;

    try {
      String[] ids = cameraManager.getCameraIdList();
      for (String id : ids) {
        CameraCharacteristics chars = cameraManager.getCameraCharacteristics(id);

        if (fallbackFacing != null) {
          Integer facing = chars.get(CameraCharacteristics.LENS_FACING);
          if (facing == null || facing.intValue() != fallbackFacing.intValue()) continue;
        }

        float[] focalLengths = chars.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        SizeF sensorSize = chars.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        Integer equivFocal = null;
        // A camera lacking focal lengths or a physical sensor size gets no category and adds
        // nothing.
        if (focalLengths != null && focalLengths.length != 0 && sensorSize != null) {
          float focalLength35 = focalLengths[0];
          float widthMm = sensorSize.getWidth();
          float heightMm = sensorSize.getHeight();

          int focalEquivalent = -1;
          // Non-positive sensor sides or a negative focal length leave focalEquivalent at -1,
          // which the range check below skips.
          boolean invalid = widthMm <= 0.0f || heightMm <= 0.0f || focalLength35 < 0.0f;
          if (!invalid) {
            float sensorDiagonal = (float) Math.sqrt(heightMm * heightMm + widthMm * widthMm);
            // For example, a 6.4 x 4.8 mm sensor has diagonal 8.0 and crop 5.40875, so a first
            // focal length of 4.25 becomes 22, which lands in category 0.
            float cropFactor = 43.27f / sensorDiagonal;
            focalEquivalent = (int) (cropFactor * focalLength35);
          }

          if (focalEquivalent >= 0) {
            // Below 20 maps to 1, 20 through 35 maps to 0, and above 35 maps to 2.
            if (focalEquivalent < 20) {
              equivFocal = 1;
            } else if (focalEquivalent <= 35) {
              equivFocal = 0;
            } else {
              equivFocal = 2;
            }
          }
        }

        if (equivFocal != null) {
          categories.add(equivFocal);
        }
      }
    } catch (Exception e) {
      Log.e("MobileScannerLensSelector", "Failed to enumerate cameras", e);
    }

    return categories;
  }
}
