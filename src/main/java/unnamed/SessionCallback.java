/*
 * Captures an owner, a request, a timeout and headers. apply ignores its three arguments and sends
 * the request's query to its endpoint through the owner's RequestEngine, with a RequestCallback
 * carrying the owner and the headers. It returns whatever send returns.
 */
package unnamed;

import java.util.Map;

public final class SessionCallback implements TriFunction {
    public final PhoneControl owner;
    public final ApiRequest request;
    public final long timeoutMs;
    public final Map headers;

    public SessionCallback(PhoneControl owner, ApiRequest request, long timeoutMs, Map headers) {
        this.owner = owner;
        this.request = request;
        this.timeoutMs = timeoutMs;
        this.headers = headers;
    }

    @Override
    public final Object apply(Object p1, Object p2, Object p3) {
        PhoneControl owner = this.owner;
        RequestEngine engine = owner.requestEngine;
        RequestData query = request.query;
        String endpoint = request.endpoint;
        Map headersToApply = headers;
        return engine.send(null, query, endpoint, timeoutMs, new RequestCallback(owner, headersToApply, 0));
    }
}
