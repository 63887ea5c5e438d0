/*
 * Callbacks for the attach, detach, start, stop, pause and resume stages of a camera device
 * session, each receiving the session.
 */
package unnamed;

public interface LifecycleListener extends Lifecycle {

    void onAttach(CameraDeviceSession session);

    void onDetach(CameraDeviceSession session);

    void onStart(CameraDeviceSession session);

    void onStop(CameraDeviceSession session);

    void onPause(CameraDeviceSession session);

    void onResume(CameraDeviceSession session);
}
