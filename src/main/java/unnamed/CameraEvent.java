/*
 * Marker interface for camera-related events; it adds no members to EventMarker.
 */
package unnamed;

public interface CameraEvent extends EventMarker { }
