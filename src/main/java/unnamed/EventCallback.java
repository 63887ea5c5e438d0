/*
 * Single-method callback that receives a listener object and a CameraCaptureHelper.
 */
package unnamed;

public interface EventCallback {
    void onEvent(Object listener, CameraCaptureHelper captureHelper);
}
