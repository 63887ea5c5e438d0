package unnamed;

import java.util.Map;

/** A camera graph's configuration for one event: the camera, the event and the parameters. */
public final class SessionConfig {
    public final String cameraId;
    public final EventRecord event;
    public final Map sessionParameters;
    public final Map requestParameters;

    public SessionConfig(String cameraId, EventRecord event, Map sessionParameters, Map requestParameters) {
        this.cameraId = cameraId;
        this.event = event;
        this.sessionParameters = sessionParameters;
        this.requestParameters = requestParameters;
    }

    /** A configuration can run when it names a camera and an event. */
    public final boolean isSupported() {
        return cameraId != null && !cameraId.isEmpty() && event != null;
    }
}
