package unnamed;

import java.util.Map;

/**
 * One capture request handed to a dispatch target: its parameters and tags by key.
 */
public final class DispatchRequest {
    public final Map<Object, Object> parameters;

    public DispatchRequest(Map<Object, Object> parameters) {
        this.parameters = parameters;
    }
}
