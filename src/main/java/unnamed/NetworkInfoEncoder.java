/*
 * Encoder that writes a NetworkInfo's networkType and mobileSubtype into an EncoderContext under
 * two fixed field descriptors. INSTANCE is its shared instance. The value must be a
 * NetworkInfoData, or the cast throws ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements DecisionEncoder {
    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
    public static final EncodedFieldDescriptor NETWORK_TYPE_KEY = EncodedFieldDescriptor.of("networkType");
    public static final EncodedFieldDescriptor MOBILE_SUBTYPE_KEY = EncodedFieldDescriptor.of("mobileSubtype");

    @Override
    public void encode(Object networkInfo, Object obj) throws IOException {
        NetworkInfo networkInfo2 = (NetworkInfo) networkInfo;
        EncoderContext encoderContext = (EncoderContext) obj;
        encoderContext.add(NETWORK_TYPE_KEY, ((NetworkInfoData) networkInfo2).networkType);
        encoderContext.add(MOBILE_SUBTYPE_KEY, ((NetworkInfoData) networkInfo2).mobileSubtype);
    }
}
