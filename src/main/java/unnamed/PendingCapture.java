/*
 * Holds one capture request together with the state machine, store, sink and options that serve
 * it. The token's time and sequence are read once, at construction. tryCommit reports whether the
 * request can still go ahead.
 */
package unnamed;

public final class PendingCapture {
    public final CallToken request;
    public final OperationStateMachine session;
    public final SessionStore listener;
    public final TaskSink sink;
    public final CaptureOptions options;
    public final long requestTime;
    public final long requestSeq;

    public PendingCapture(CallToken callToken, OperationStateMachine operationStateMachine, SessionStore sessionStore, TaskSink taskSink, CaptureOptions captureOptions) {
        this.request = callToken;
        this.session = operationStateMachine;
        this.listener = sessionStore;
        this.sink = taskSink;
        this.options = captureOptions;
        this.requestTime = callToken.time;
        this.requestSeq = callToken.seq;
    }

    public final boolean tryCommit() {
        OperationStateMachine operationStateMachine = this.session;
        CallToken callToken = this.request;
        // Throws NullPointerException before locking if either object is null.
        operationStateMachine.getClass();
        callToken.getClass();
        // Both checks run under the machine's lock, so they see one consistent state: true only if
        // this token is still current and the machine is paused.
        synchronized (operationStateMachine.lock) {
            return operationStateMachine.isCurrent(callToken) && operationStateMachine.isPaused();
        }
    }
}
