package unnamed;

import java.io.IOException;

/**
 * Stands in for Google datatransport CCT's BatchedLogRequest encoder: writes the log requests of a
 * batch.
 */
public final class RequestEventEncoder implements DecisionEncoder {
    public static final RequestEventEncoder INSTANCE = new RequestEventEncoder();
    public static final EncodedFieldDescriptor LOG_REQUEST = EncodedFieldDescriptor.of("logRequest");

    @Override
    public void encode(Object value, Object context) throws IOException {
        ((EncoderContext) context).add(LOG_REQUEST, ((RequestEventValue) value).logRequests);
    }
}
