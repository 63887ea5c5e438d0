// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the frame timestamp listener of a camera graph.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class FrameTimestampListener {
    public final Object controller;
    public final Object timestamps;

    public FrameTimestampListener(Object controller, Object timestamps) {
        this.controller = controller;
        this.timestamps = timestamps;
    }
}
