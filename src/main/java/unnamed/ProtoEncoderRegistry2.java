/*
 * Shared single instance of an encoder; its static block builds two property descriptors for
 * ConfigMessage10 that use the values 1 and 2 under the default policy.
 */
package unnamed;

public final class ProtoEncoderRegistry2 implements DecisionEncoder {
    public static final ProtoEncoderRegistry2 INSTANCE;

    static {
        ProtoEncoderRegistry2 protoEncoderRegistry2;
        INSTANCE = protoEncoderRegistry2 = new ProtoEncoderRegistry2();
        EncoderRegistry3.build(EncoderRegistry3.property(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.property(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object object, Object object2) {
        if (object == null) {
            EncoderContext encoderContext = (EncoderContext)object2;
            throw null;
        }
        throw new ClassCastException();
    }
}
