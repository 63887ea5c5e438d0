package unnamed;

import java.util.Map;

/**
 * A capture of the editor that succeeded: the reply map and what a follow-up step needs to go on
 * from this capture.
 */
public final class SuccessResult {
    public final Map value;
    public final CaptureContinuation continuation;

    public SuccessResult(Map value, CaptureContinuation continuation) {
        this.value = value;
        this.continuation = continuation;
    }
}
