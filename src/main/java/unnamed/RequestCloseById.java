package unnamed;

import kotlinx.coroutines.CompletableDeferred;

/**
 * A request to close the camera with requestId; pendingCalls completes once it is closed.
 */
public final class RequestCloseById extends RequestEvent {
    public final String requestId;
    public final CompletableDeferred pendingCalls;

    public RequestCloseById(String requestId, CompletableDeferred pendingCalls) {
        requestId.getClass();
        pendingCalls.getClass();
        this.requestId = requestId;
        this.pendingCalls = pendingCalls;
    }

    @Override
    public String toString() {
        return "RequestCloseById(activeCameraId=" + MatchKey.asString(requestId) + ")";
    }
}
