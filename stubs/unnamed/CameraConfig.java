// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera config of a camera component; handed on only.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraConfig {

}
