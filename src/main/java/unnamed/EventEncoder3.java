/*
 * Encoder singleton that, when its class is initialized, registers with EncoderRegistry3 a single
 * ConfigMessage10 configuration numbered 1 with the default policy.
 */
package unnamed;

public final class EventEncoder3 implements ObjectEncoder {
    public static final EventEncoder3 INSTANCE = new EventEncoder3();

    static {
        Class<ConfigMessage10> cls = ConfigMessage10.class;
        EncodingPolicy encodingPolicy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.config(cls, new EncodingConfig(1, encodingPolicy)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        // A null obj throws NullPointerException; anything else throws ClassCastException.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
