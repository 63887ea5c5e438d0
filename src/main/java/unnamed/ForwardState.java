package unnamed;

/** The outputs that a video stream's caption messages are written to, one per caption track. */
public final class ForwardState {
    public final SampleSink[] output;

    public ForwardState(SampleSink[] output) {
        this.output = output;
    }
}
