package unnamed;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

/**
 * What a codec adapter is configured with: the codec picked (ByteKeyHolder), the media format, the
 * output surface (null to decode into buffers), the crypto session (null when clear) and the
 * loudness controller (may be null).
 */
public final class CodecConfiguration {
    public final Object codecInfo;
    public final Object format;
    public final Object surface;
    public final Object crypto;
    public final Object controller;

    public CodecConfiguration(ByteKeyHolder codecInfo, MediaFormat format, Surface surface, MediaCrypto crypto, MultiPurposeHelper controller) {
        this.codecInfo = codecInfo;
        this.format = format;
        this.surface = surface;
        this.crypto = crypto;
        this.controller = controller;
    }
}
