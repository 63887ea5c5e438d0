/*
 * Maps each of the four orientations to its constant name. Any other value calls
 * Logger3.unreachable and returns null.
 */
package unnamed;

public abstract class OrientationNames {
  public static final String orientationName(DeviceOrientation orientation) {
    switch (orientation) {
      case PORTRAIT_UP:
        return "PORTRAIT_UP";
      case PORTRAIT_DOWN:
        return "PORTRAIT_DOWN";
      case LANDSCAPE_LEFT:
        return "LANDSCAPE_LEFT";
      case LANDSCAPE_RIGHT:
        return "LANDSCAPE_RIGHT";
      default:
        Logger3.unreachable();
        return null;
    }
  }
}
