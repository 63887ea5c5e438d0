package unnamed;

import kotlin.collections.EmptySet;

import java.util.Set;

public final class TransportMessage {
    public final byte[] body;
    public final String mimeType;
    public final ImageGeometry source;
    public final boolean compressed;
    public final String charset;
    public final Long expiresAt;
    public final FrameSnapshot sink;
    public final OcrOutcome framing;
    public final int width;
    public final int height;
    public final VisualBounds options;
    public final Integer retryCount;
    public final Set tags;
    public final byte[] signature;

    public TransportMessage(byte[] body, String mimeType, ImageGeometry source, boolean compressed, String charset, Long expiresAt, FrameSnapshot sink, OcrOutcome framing, int width, int height, VisualBounds options, Integer retryCount, Set tags, byte[] signature) {
        this.body = body;
        this.mimeType = mimeType;
        this.source = source;
        this.compressed = compressed;
        this.charset = charset;
        this.expiresAt = expiresAt;
        this.sink = sink;
        this.framing = framing;
        this.width = width;
        this.height = height;
        this.options = options;
        this.retryCount = retryCount;
        this.tags = tags;
        this.signature = signature;
    }

    // Each set bit in defaults replaces the matching argument with its default value.
    public TransportMessage(ImageGeometry source, boolean compressed, String charset, Long expiresAt, OcrOutcome framing, int width, int height, VisualBounds options, Integer retryCount, Set tags, byte[] signature, int defaults) {
        // Bit 32 nulls expiresAt, and bit 128 sets framing to
        // OcrUnavailable(FrameStatus.NO_FRAME). Bits 256 and 512 zero width and height, and bits
        // 1024, 2048 and 8192 null options, retryCount and signature. Bit 4096 gives an empty tags
        // set. For example, 12288 (4096 + 8192) drops only the tags and the signature. source,
        // compressed and charset ignore the mask.
        this(null, null, source, compressed, charset, (defaults & 32) != 0 ? null : expiresAt, null, (defaults & 128) != 0 ? new OcrUnavailable(FrameStatus.NO_FRAME) : framing, (defaults & 256) != 0 ? 0 : width, (defaults & 512) != 0 ? 0 : height, (defaults & 1024) != 0 ? null : options, (defaults & 2048) != 0 ? null : retryCount, (defaults & 4096) != 0 ? EmptySet.INSTANCE : tags, (defaults & 8192) != 0 ? null : signature);
    }
}
