/*
 * Camera-backed item source: implementers supply control, device state, release and bulk attach
 * and detach. The defaults alias getInfo and getSource to those and leave the optional flags and
 * setters inert.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public interface ItemSource extends FeatureStateCallback {
    CameraControlApi getControl();
    CameraInfoState getDeviceState();
    EncodedResult release();
    void detachAll(ArrayList items);
    void attachAll(Collection items);
    default CameraInfoState getInfo() {
        return getDeviceState();
    }
    default boolean isEmpty() {
        // Empty means nothing observes the camera's state. The optional hooks below default to no-ops.
        return getInfo().getStateData().observers.size == 0;
    }
    default CameraControlApi getSource() {
        return getControl();
    }
    default boolean isExternal() {
        return false;
    }
    default void refresh() {
    }
    /**
     * By default a source reports itself as internal and available; implementers override these to
     * change that.
     */
    default boolean isAvailable() {
        return true;
    }
    default void setEnabled(boolean enabled) {
    }
    default void setActive(boolean active) {
    }
    default void setSource(CameraControlApi source) {
    }
}
