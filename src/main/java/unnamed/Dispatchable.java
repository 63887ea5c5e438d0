package unnamed;

import java.util.List;

/** Picks the decoders that can play a MIME type, best first (the codec selector's role). */
public interface Dispatchable {
    List fetchList(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws DecoderInfo;
}
