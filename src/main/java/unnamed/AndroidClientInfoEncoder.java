/*
 * Encodes a ClientInfo by writing its client type and then its Android client info into an
 * EncoderContext, each under its own named field descriptor. INSTANCE is a shared encoder that
 * keeps no state.
 */
package unnamed;

import java.io.IOException;

public final class AndroidClientInfoEncoder implements DecisionEncoder {
    public static final AndroidClientInfoEncoder INSTANCE = new AndroidClientInfoEncoder();
    public static final EncodedFieldDescriptor clientTypeDescriptor = EncodedFieldDescriptor.of("clientType");
    public static final EncodedFieldDescriptor androidClientInfoDescriptor = EncodedFieldDescriptor.of("androidClientInfo");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Both casts throw ClassCastException if the caller passes any other value or context
        // type.
        EncoderContext encoderContext = (EncoderContext) context;
        ClientInfo clientInfo = (ClientInfo) ((ClientInfoBase) value);
        encoderContext.add(clientTypeDescriptor, clientInfo.clientType);
        encoderContext.add(androidClientInfoDescriptor, clientInfo.androidClientInfo);
    }
}
