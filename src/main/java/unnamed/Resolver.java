package unnamed;

import java.util.Map;

/** Resolves a capture request for an operating mode code, with the event's parameters and extras. */
public interface Resolver {
    Object resolve(int code, OperatingMode mode, boolean fallback, Object kind, Object target, Map params, Map extras);
}
