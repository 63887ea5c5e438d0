package unnamed;

/**
 * The state of a camera as one camera graph sees it. cancel(lastCameraError) disconnects it for
 * good, keeping the error that caused it (null when it was simply dropped); a disconnected state
 * stays disconnected.
 */
public final class VirtualCameraState {
    public final String id;
    public boolean disconnected;
    public Object lastCameraError;

    public VirtualCameraState(String id) {
        id.getClass();
        this.id = id;
    }

    public final synchronized void cancel(Object lastCameraError) {
        if (disconnected) {
            return;
        }
        disconnected = true;
        this.lastCameraError = lastCameraError;
    }

    @Override
    public String toString() {
        return "VirtualCamera-" + id;
    }
}
