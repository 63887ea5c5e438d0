package unnamed;

/** Thrown when the platform's list of decoders cannot be read. */
public final class DecoderInfo extends Exception {
    public DecoderInfo(Throwable cause) {
        super("Failed to query underlying media codecs", cause);
    }
}
