package unnamed;

import java.util.Map;

/**
 * A tools/call to run off the reading thread: the request id, the tool, its arguments, the caller
 * context (or null) and the handler that runs it; dispatchSeq orders task calls.
 */
public final class ToolCallRequest implements KeyedValue {
    public final Object requestId;
    public final String toolName;
    public final Map arguments;
    public final RequestData caller;
    public final JsonRpcHandler handler;
    public final Long dispatchSeq;

    public ToolCallRequest(Object requestId, String toolName, Map arguments, RequestData caller, JsonRpcHandler handler, Long dispatchSeq) {
        this.requestId = requestId;
        this.toolName = toolName;
        this.arguments = arguments;
        this.caller = caller;
        this.handler = handler;
        this.dispatchSeq = dispatchSeq;
    }

    /** Runs the tool; the reply line for the request. */
    public final String execute(VolatileFlags2 commandSlot) {
        return handler.executeTool(requestId, toolName, arguments, caller, null, commandSlot);
    }
}
