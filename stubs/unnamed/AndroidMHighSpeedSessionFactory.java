// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the high-speed capture session factory (below API 28).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class AndroidMHighSpeedSessionFactory implements CaptureSessionFactory {
    public final Object controller;
    public final Object threads;

    public AndroidMHighSpeedSessionFactory(Object controller, Object threads) {
        this.controller = controller;
        this.threads = threads;
    }
}
