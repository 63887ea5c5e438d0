// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the use-case threads: a scope, its executor and its dispatcher.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class UseCaseThreads {
    public final CoroutineScope scope;
    public final Executor executor;
    public final CoroutineDispatcher dispatcher;

    public UseCaseThreads(CoroutineScope scope, Executor executor, CoroutineDispatcher dispatcher) {
        this.scope = scope;
        this.executor = executor;
        this.dispatcher = dispatcher;
    }
}
