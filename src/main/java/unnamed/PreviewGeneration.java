package unnamed;

/** The preview stream's generation: bumped whenever the stream stops, so late frames are dropped; pending is the newest undecoded frame. */
public final class PreviewGeneration {
    public long id;
    public byte[] pending;
}
