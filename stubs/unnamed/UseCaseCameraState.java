// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the use-case camera state; handed on to the use-case camera only.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class UseCaseCameraState {

}
