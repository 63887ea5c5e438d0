package unnamed;

/** The buffer a sample stream reads a sample into (SampleStream.a); W holds its flags (4: end of stream). */
public class DecoderInputBuffer {
    public int W;
}
