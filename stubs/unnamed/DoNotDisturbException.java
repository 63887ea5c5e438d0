// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the error that camera metadata cannot be read while Do Not Disturb mode is on.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class DoNotDisturbException extends Exception {
    public DoNotDisturbException(String message) {
        super(message);
    }
}
