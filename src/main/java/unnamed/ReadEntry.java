package unnamed;

import kotlinx.coroutines.CompletableDeferred;

/**
 * A request to close every camera; deferred completes once they are all closed.
 */
public final class ReadEntry extends RequestEvent {
    public final CompletableDeferred deferred;

    public ReadEntry(CompletableDeferred deferred) {
        deferred.getClass();
        this.deferred = deferred;
    }

    @Override
    public String toString() {
        return "RequestCloseAll";
    }
}
