package unnamed;

/** Takes capture requests to submit to the camera. */
public interface RequestSubmitter {
    void submit(StreamRequest request);
}
