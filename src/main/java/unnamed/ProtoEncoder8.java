/*
 * When the class loads, declares encoder metadata for three fields of ProtoMessage, numbered 1 to
 * 3 with default priority, and exposes one shared INSTANCE. Its encode method accepts no value.
 */
package unnamed;

public final class ProtoEncoder8 implements DecisionEncoder {
    static {
        // Each build result is discarded, so the static block only runs the registry calls.
        EncoderRegistry3.build(EncoderRegistry3.field(ProtoMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.field(ProtoMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.field(ProtoMessage.class, new EncodingConfig2(3, Priority2.DEFAULT)));
    }

    // Always throws: a null value fails with a NullPointerException, anything else with a ClassCastException
    @Override
    public final void encode(Object o, Object encoderContext) {
        if (o == null) {
            EncoderContext encoderContext2 = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }

    public static final ProtoEncoder8 INSTANCE = new ProtoEncoder8();
}
