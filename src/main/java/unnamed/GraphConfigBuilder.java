package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a camera graph's configuration from its defaults, session and camera metadata. */
public final class GraphConfigBuilder {
    public final CaptureDefaults defaults;
    public final ListenerBroadcaster listeners;
    public final TaggedString cameraTag;
    public final SessionHolder session;
    public final SessionExtras extras;
    public final DefaultSettings settings;
    public final CameraCharacteristicsAccess metadata;
    public final Object inputConfig;
    public final Object outputConfig;

    public GraphConfigBuilder(CaptureDefaults defaults, ListenerBroadcaster listeners, TaggedString cameraTag, SessionHolder session,
            SessionExtras extras, DefaultSettings settings, CameraCharacteristicsAccess metadata, Object inputConfig, Object outputConfig) {
        this.defaults = defaults;
        this.listeners = listeners;
        this.cameraTag = cameraTag;
        this.session = session;
        this.extras = extras;
        this.settings = settings;
        this.metadata = metadata;
        this.inputConfig = inputConfig;
        this.outputConfig = outputConfig;
    }

    /** The configuration for the event: the defaults and extras joined with the given parameters. */
    public final SessionConfig build(int template, EventRecord event, boolean repeating, Object tags, Object listener,
            Map sessionParameters, Map requestParameters) {
        LinkedHashMap session = new LinkedHashMap(extras.values);
        session.putAll(sessionParameters);
        LinkedHashMap request = new LinkedHashMap(defaults.parameters);
        request.putAll(requestParameters);
        return new SessionConfig(cameraTag.label, event, session, request);
    }
}
