package unnamed;

/**
 * Who made a tool call (the "dsh-go/phone-caller" metadata): the run lifecycle version (0 or 1)
 * and the session, run and call ids.
 */
public final class RequestData {
    public final int lifecycle;
    public final String sessionId;
    public final String runId;
    public final String callId;

    public RequestData(int lifecycle, String sessionId, String runId, String callId) {
        this.lifecycle = lifecycle;
        this.sessionId = sessionId;
        this.runId = runId;
        this.callId = callId;
    }
}
