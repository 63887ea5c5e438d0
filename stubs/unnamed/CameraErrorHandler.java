// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera pipe's error handler: logs errors that reached no one.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

import android.util.Log;

public final class CameraErrorHandler {
    public void onError(Throwable error) {
        Log.e("CXCP", "Unhandled camera error", error);
    }
}
