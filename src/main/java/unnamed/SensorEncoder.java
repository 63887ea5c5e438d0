/*
 * Encoder singleton whose static initializer registers descriptions of fields 1 through 7 of
 * EncodedMessage through EncoderRegistry3, each with default priority, when the class first loads.
 */
package unnamed;

public final class SensorEncoder implements DecisionEncoder {
    public static final SensorEncoder INSTANCE = new SensorEncoder();

    static {
        // Each line builds and registers one field description, with field numbers rising from 1
        // to 7 in order.
        EncoderRegistry3.build(EncoderRegistry3.describeField(EncodedMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeField(EncodedMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeField(EncodedMessage.class, new EncodingConfig2(3, Priority2.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeField(EncodedMessage.class, new EncodingConfig2(4, Priority2.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeField(EncodedMessage.class, new EncodingConfig2(5, Priority2.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeField(EncodedMessage.class, new EncodingConfig2(6, Priority2.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeField(EncodedMessage.class, new EncodingConfig2(7, Priority2.DEFAULT)));
    }

    @Override // unnamed.DecisionEncoder
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
