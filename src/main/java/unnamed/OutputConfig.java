package unnamed;

/** An output the encoder list is ranked by: the codec it would go through. */
public final class OutputConfig {
    public final OutputCodec codec;

    public OutputConfig(OutputCodec codec) {
        this.codec = codec;
    }
}
