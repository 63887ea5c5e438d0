// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the capture session factory from API 28 on.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class AndroidPSessionFactory implements CaptureSessionFactory {
    public final Object threads;
    public final Object graphConfig;
    public final Object controller;

    public AndroidPSessionFactory(Object threads, Object graphConfig, Object controller) {
        this.threads = threads;
        this.graphConfig = graphConfig;
        this.controller = controller;
    }
}
