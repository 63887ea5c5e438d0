/*
 * A camera wrapper that exposes wrapped control and device state taken from another item source,
 * routes feature callbacks to a delegate, and refuses attach, detach and release. The control and
 * state wrappers are created once in the constructor and returned unchanged by their getters. Each
 * feature callback first checks that it runs on the main thread, then forwards the same feature
 * type to the delegate.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class VirtualCameraInfo implements ItemSource {
    public final VirtualCameraControl capabilities;
    public final VirtualCameraDelegate delegate;
    public final VirtualDeviceState cameraInfo;

    /**
     * The Preconditions2 argument is not stored; only the delegate and wrappers around the
     * source's control and state are kept.
     */
    public VirtualCameraInfo(ItemSource itemSource, VirtualCameraDelegate cameraDelegate, Preconditions2 preconditions2) {
        this.delegate = cameraDelegate;
        this.capabilities = new VirtualCameraControl(itemSource.getControl());
        this.cameraInfo = new VirtualDeviceState(itemSource.getDeviceState());
    }

    @Override
    public final void detachAll(ArrayList arrayList) {
        // Attach, detach and release all throw UnsupportedOperationException rather than acting on
        // the camera.
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public final boolean isExternal() {
        return false;
    }

    @Override
    public final void attachAll(Collection collection) {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public final void queryTotalCount(CameraFeatureType cameraFeatureType) {
        ThreadGuard.checkMainThread();
        this.delegate.queryTotalCount(cameraFeatureType);
    }

    @Override
    public final void onFeatureInactive(CameraFeatureType cameraFeatureType) {
        ThreadGuard.checkMainThread();
        this.delegate.onFeatureInactive(cameraFeatureType);
    }

    @Override
    public final void onFeatureUpdated(CameraFeatureType cameraFeatureType) {
        ThreadGuard.checkMainThread();
        this.delegate.onFeatureUpdated(cameraFeatureType);
    }

    @Override
    public final void onFeatureReset(CameraFeatureType cameraFeatureType) {
        ThreadGuard.checkMainThread();
        this.delegate.onFeatureReset(cameraFeatureType);
    }

    @Override
    public final DeviceState getDeviceState() {
        return this.cameraInfo;
    }

    @Override
    public final CameraControlApi getControl() {
        return this.capabilities;
    }

    @Override
    public final EncodedResult release() {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }
}
