// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the standard or default capture session factory (mode 0 or 1).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class n5 implements CaptureSessionFactory {
    public final Object threads;
    public final Object controller;
    public final Object graphConfig;
    public final int mode;

    public n5(Object threads, Object controller, Object graphConfig, int mode) {
        this.threads = threads;
        this.controller = controller;
        this.graphConfig = graphConfig;
        this.mode = mode;
    }
}
