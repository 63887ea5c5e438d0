/*
 * Declares one method that maps an input point and an integer index to a point.
 */
package unnamed;

import android.graphics.PointF;

public interface PointResolver {
    PointF pointAt(PointF input, int index);
}
