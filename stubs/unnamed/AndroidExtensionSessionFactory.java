// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the extension capture session factory (API 31 on).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class AndroidExtensionSessionFactory implements CaptureSessionFactory {
    public final Object threads;
    public final Object graphConfig;
    public final Object controller;
    public final Object availabilityMonitor;
    public final Object sessionListener;

    public AndroidExtensionSessionFactory(Object threads, Object graphConfig, Object controller, Object availabilityMonitor, Object sessionListener) {
        this.threads = threads;
        this.graphConfig = graphConfig;
        this.controller = controller;
        this.availabilityMonitor = availabilityMonitor;
        this.sessionListener = sessionListener;
    }
}
