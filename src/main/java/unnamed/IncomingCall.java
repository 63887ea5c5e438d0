package unnamed;

import java.util.Map;

/** A call that came in over the bridge: its method and arguments. */
public final class IncomingCall {
    public final String method;
    public final Map arguments;

    public IncomingCall(String method, Map arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
