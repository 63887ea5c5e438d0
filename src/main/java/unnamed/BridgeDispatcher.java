package unnamed;

/** Dispatches bridge requests to the processor that handles them. */
public final class BridgeDispatcher {
    public final RequestProcessor processor;

    public BridgeDispatcher(RequestProcessor processor) {
        this.processor = processor;
    }

    /** Handles one request body for a caller; timing hears the elapsed-realtime start. */
    public interface RequestProcessor {
        Object process(Object context, Caller caller, String body, long startedAt, TimingHook timing);
    }
}
