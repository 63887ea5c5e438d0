/*
 * Encoder singleton for ConfigMessage10 whose class initializer registers four field
 * configurations with EncoderRegistry3, numbered 1 to 4 and all using EncodingPolicy.DEFAULT.
 * Registration runs once, when the class is first initialized, after INSTANCE has been created.
 */
package unnamed;

public final class ConfigMessageFieldsEncoder implements ObjectEncoder {
    public static final ConfigMessageFieldsEncoder INSTANCE = new ConfigMessageFieldsEncoder();

    static {
        Class<ConfigMessage10> cls = ConfigMessage10.class;
        EncodingPolicy encodingPolicy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.config(cls, new EncodingConfig(1, encodingPolicy)));
        Class<ConfigMessage10> cls2 = ConfigMessage10.class;
        EncodingPolicy encodingPolicy2 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.config(cls2, new EncodingConfig(2, encodingPolicy2)));
        Class<ConfigMessage10> cls3 = ConfigMessage10.class;
        EncodingPolicy encodingPolicy3 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.config(cls3, new EncodingConfig(3, encodingPolicy3)));
        Class<ConfigMessage10> cls4 = ConfigMessage10.class;
        EncodingPolicy encodingPolicy4 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.config(cls4, new EncodingConfig(4, encodingPolicy4)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        // Both branches throw: a null obj raises NullPointerException through throw null, and any
        // other value raises ClassCastException, so encode never returns normally.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
