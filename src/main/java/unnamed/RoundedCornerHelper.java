/*
 * Looks up one rounded corner of a display on Android 12 (API 31) and later. The corner's position
 * 0 to 3 maps to the matching RoundedCorner constant, and the result carries the radius and
 * center. Null comes back on older versions, when the display reports no such corner, or for an
 * unknown position.
 */
package unnamed;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

public abstract class RoundedCornerHelper {
  public static RoundedCornerInfo getRoundedCornerInfo(Display display, int cornerConstant) {
    // Display.getRoundedCorner exists only from API 31, so older devices skip straight to null.
    boolean supported = Build.VERSION.SDK_INT >= 31;
    if (supported) {
      RoundedCorner roundedCorner = display.getRoundedCorner(cornerConstant);
      if (roundedCorner != null) {
        int position = roundedCorner.getPosition();
        final int cornerConstant2;
        // For example, position 2 maps to POSITION_BOTTOM_RIGHT. A value outside 0 to 3 fails and
        // returns null.
        if (position == 0) {
          cornerConstant2 = RoundedCorner.POSITION_TOP_LEFT;
        } else if (position == 1) {
          cornerConstant2 = RoundedCorner.POSITION_TOP_RIGHT;
        } else if (position == 2) {
          cornerConstant2 = RoundedCorner.POSITION_BOTTOM_RIGHT;
        } else if (position == 3) {
          cornerConstant2 = RoundedCorner.POSITION_BOTTOM_LEFT;
        } else {
          Logger3.fail("Invalid position: " + position);
          return null;
        }
        int radius = roundedCorner.getRadius();
        Point center = roundedCorner.getCenter();
        return new RoundedCornerInfo(cornerConstant2, radius, center);
      }
    }
    return null;
  }
}
