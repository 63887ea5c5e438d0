/*
 * Encoder singleton whose static initializer registers four config mappings for the message type,
 * numbered 1 to 4, each with the default encoding policy. encode throws on every call: a null
 * message leads to NullPointerException, and any other message leads to ClassCastException.
 */
package unnamed;

public final class LegacyProtoEncoder implements DecisionEncoder {
    public static final LegacyProtoEncoder INSTANCE = new LegacyProtoEncoder();
    
    public LegacyProtoEncoder(){}

    // The message type has no instances, so only a null message gets past the cast.
    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            // This cast still throws ClassCastException for a non-null second argument that is not
            // an EncoderContext, before the throw of null is reached.
            final EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        Class cls = ConfigMessage10.class;

        EncodingPolicy encoderConfig = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configMappingFor(cls, new EncodingConfig(1, encoderConfig)));
        
        Class cls2 = ConfigMessage10.class;
        EncodingPolicy encoderConfig2 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configMappingFor(cls2, new EncodingConfig(2, encoderConfig2)));

        Class cls3 = ConfigMessage10.class;
        EncodingPolicy encoderConfig3 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configMappingFor(cls3, new EncodingConfig(3, encoderConfig3)));
        
        Class cls4 = ConfigMessage10.class;
        EncodingPolicy encoderConfig4 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configMappingFor(cls4, new EncodingConfig(4, encoderConfig4)));
    }
}
