// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera pipe threads: the lightweight coroutine dispatcher.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class PipeThreads {
    public final CoroutineContext lightweightDispatcher;

    public PipeThreads(CoroutineContext lightweightDispatcher) {
        this.lightweightDispatcher = lightweightDispatcher;
    }
}
