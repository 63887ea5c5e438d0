// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera pipe's coroutine exception handler: uncaught errors go to the error handler.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CameraCoroutineExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final CameraErrorHandler errorHandler;

    public CameraCoroutineExceptionHandler(CameraErrorHandler errorHandler) {
        super(CoroutineExceptionHandler.Key);
        this.errorHandler = errorHandler;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        this.errorHandler.onError(exception);
    }
}
