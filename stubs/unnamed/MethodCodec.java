// Stands in for Flutter's embedding role io.flutter.plugin.common.MethodCodec: encodes method
// calls and their result envelopes for a method channel.
package unnamed;

import java.nio.ByteBuffer;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall methodCall);

    MethodCall decodeMethodCall(ByteBuffer methodCall);

    /**
     * Encodes a successful result.
     */
    ByteBuffer encodeSuccessEnvelope(Object result);

    /**
     * Encodes an error; a Throwable as details is sent as its stack trace.
     */
    ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails);

    /**
     * Encodes an error with the stack trace of the platform exception that caused it.
     */
    ByteBuffer encodeErrorEnvelopeWithStacktrace(String errorCode, String errorMessage, Object errorDetails,
                                                 String errorStacktrace);

    /**
     * Decodes a result envelope: returns the result, or throws {@link FlutterException} for an
     * error.
     */
    Object decodeEnvelope(ByteBuffer envelope);
}
