package unnamed;

import java.io.IOException;

/** Makes the codec adapter that a media codec renderer decodes through. */
public interface ScopeKey {
    CodecAdapter createCodecAdapter(CodecConfiguration config) throws IOException;
}
