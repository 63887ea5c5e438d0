/*
 * Event recording which camera was unavailable; its text form shows the camera through
 * MatchKey.asString.
 */
package unnamed;

public final class CameraUnavailableException extends Event {
   public final String camera;

   public CameraUnavailableException(String camera) {
      super();
      // Dereferences camera so a null argument fails here with a NullPointerException.
      camera.getClass();
      this.camera = camera;
   }

   @Override
   public final String toString() {
      return "CameraUnavailable(camera=" + MatchKey.asString(this.camera) + ")";
   }
}
