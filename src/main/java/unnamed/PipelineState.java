package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** The camera pipeline's state: closed once, the presence tracker, the id collector, its resources. */
public final class PipelineState {
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final PresenceTracker presenceTracker = new PresenceTracker();
    public final CameraIdCollector cameraIdCollector = new CameraIdCollector();
    public final LazyValue resources;

    public PipelineState(LazyValue resources) {
        this.resources = resources;
    }
}
