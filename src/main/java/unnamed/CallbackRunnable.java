/*
 * A Runnable that fires one of three listener callbacks on the owner's secondary object, chosen by
 * a mode fixed at construction: 0 means first frame rendered, 1 means frame dropped, and any other
 * value means frame released.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final CameraCaptureHelper owner;


    /**
     * The point argument is not stored, and the mode is fixed at 2, so run reaches the
     * frame-released callback.
     */
    public CallbackRunnable(CameraCaptureHelper o, ScaledPoint formatAspectRatio1) {
        this.mode = 2;
        this.owner = o;

    }


    public CallbackRunnable(CameraCaptureHelper o, int i) {
        this.owner = o;
        this.mode = i;
    }

    public final int mode;

    @Override
    public final void run() {
        int i = this.mode;
        CameraCaptureHelper camera2CameraImpl = this.owner;
        switch (i) {
            case 0:
                ((CameraCallbacks) camera2CameraImpl.secondary).listener.onFirstFrameRendered();
                return;
            case 1:
                ((CameraCallbacks) camera2CameraImpl.secondary).listener.onFrameDropped();
                return;
            default:
                ((CameraCallbacks) camera2CameraImpl.secondary).listener.onFrameReleased();
                return;
        }
    }
}
