package unnamed;

/** Tells whether a camera can run the capture pipeline an event describes. */
public interface PipelineCheck {
    boolean runPipeline(EventRecord event);
}
