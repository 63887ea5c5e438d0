package unnamed;

import java.util.List;

/**
 * A request to open the camera of request, together with the cameras it shares the device with
 * (aliases, as MatchKeys).
 */
public final class CallEntry extends RequestEvent {
    public final VirtualCameraState request;
    public final List aliases;

    public CallEntry(VirtualCameraState request, List aliases) {
        request.getClass();
        aliases.getClass();
        this.request = request;
        this.aliases = aliases;
    }

    @Override
    public String toString() {
        return "RequestOpen(virtualCamera=" + request + ", sharedCameraIds=" + aliases + ")";
    }
}
