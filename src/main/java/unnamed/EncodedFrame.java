package unnamed;

/**
 * Holds a frame header, its byte payload and a flag marking the payload as compressed, all in
 * final fields.
 */
public final class EncodedFrame {
    public final byte[] bytes;
    public final boolean compressed;
    public final FrameHeader header;

    public EncodedFrame(FrameHeader frameHeader, byte[] bArr, boolean compressed) {
        this.header = frameHeader;
        this.bytes = bArr;
        this.compressed = compressed;
    }
}
