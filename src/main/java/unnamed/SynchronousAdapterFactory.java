package unnamed;

import android.media.MediaFormat;

import java.io.IOException;

/**
 * The codec adapter used below Android 12. Only the callback-driven adapter is bundled (CodecAdapter), so it
 * runs the codec through the same callbacks, which every level the app supports offers.
 */
public final class SynchronousAdapterFactory {
    public CodecAdapter createCodecAdapter(CodecConfiguration trackInfo) throws IOException {
        int trackType = MimeTypeUtil.getTrackType(((MediaFormat) trackInfo.format).getString(MediaFormat.KEY_MIME));
        return new CameraCaptureHelper(
                new HandlerThreadSupplier(trackType, 0),
                new HandlerThreadSupplier(trackType, 1),
                false
        ).createCodecAdapter(trackInfo);
    }
}
