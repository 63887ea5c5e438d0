package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Kind 13: runs a tool call under the task its caller owns and gives the reply line; the latch
 * claims the call's tool lease for the connection. A call of a task that was stopped meanwhile is
 * not run.
 */
public final class TimeoutHandler implements Function0 {
    public final ToolCallRequest request;
    public final VolatileFlags2 latch;
    public final PhoneControl control;
    public final TaskHandle handle;
    public final int kind;

    public TimeoutHandler(ToolCallRequest request, VolatileFlags2 latch, PhoneControl control, TaskHandle handle, int kind) {
        this.request = request;
        this.latch = latch;
        this.control = control;
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (handle != null && handle.cancelRequested) {
            return JsonRpcMessages.resultResponse(JsonRpcMessages.toContentMap(AgentResultMapper.taskStoppedResult()), request.requestId);
        }
        return request.execute(latch);
    }
}
