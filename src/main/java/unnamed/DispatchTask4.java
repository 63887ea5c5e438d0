/*
 * Runnable that forwards one stored request, deadline and listener to a DispatchTarget when run.
 * The kind fixed at construction picks the call: 0 invokes dispatch, and any other value invokes
 * dispatchAlternate. All fields are final, so repeated runs send the same arguments each time.
 */
package unnamed;

public final class DispatchTask4 implements Runnable {
    public final int kind;
    public final DispatchTarget target;
    public final DispatchRequest request;
    public final long deadlineMs;
    public final DispatchListener sink;

    public DispatchTask4(DispatchTarget target, DispatchRequest request, long deadlineMs, DispatchListener sink, int kind) {
        this.kind = kind;
        this.target = target;
        this.request = request;
        this.deadlineMs = deadlineMs;
        this.sink = sink;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        DispatchListener sink = this.sink;
        long deadline = this.deadlineMs;
        DispatchRequest request = this.request;
        DispatchTarget target = this.target;
        switch (kind) {
            case 0:
                target.dispatch(request, deadline, sink);
                return;
            default:
                target.dispatchAlternate(request, deadline, sink);
                return;
        }
    }
}
