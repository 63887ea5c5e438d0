package unnamed;

import java.util.List;

/**
 * A batch of log requests (LogRecord) uploaded together.
 */
public final class RequestEventValue extends BatchRequest {
    public final List logRequests;

    public RequestEventValue(List logRequests) {
        this.logRequests = logRequests;
    }
}
