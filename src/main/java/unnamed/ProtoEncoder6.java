/*
 * Registers five encoding configurations, numbered 1 to 5 with the default policy, for
 * ConfigMessage10 when the class loads, and exposes one shared INSTANCE.
 */
package unnamed;

public final class ProtoEncoder6 implements DecisionEncoder {
    public static final ProtoEncoder6 INSTANCE = new ProtoEncoder6();

    static {
        EncoderRegistry3.register(EncoderRegistry3.bindMessage(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bindMessage(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bindMessage(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bindMessage(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bindMessage(ConfigMessage10.class, new EncodingConfig(5, EncodingPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object value, Object out) {
        // encode never returns: it casts out to OutputSink and throws a NullPointerException
        // through throw null when value is null, and throws ClassCastException for any other
        // value.
        if (value == null) {
            OutputSink sink = (OutputSink) out;
            throw null;
        }
        throw new ClassCastException();
    }
}
