package unnamed;

public final class TelemetryEncoder implements MessageEncoder {
    public static final TelemetryEncoder INSTANCE = new TelemetryEncoder();

    @Override // MessageEncoder
    public final void encode(Object message, Object dataEncoder) {
        if (message == null) {
            EncodingContext encodingContext = (EncodingContext) dataEncoder;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        EncoderRegistry.register(PropertyFactory.of(ProtoField.class, new ProtoFieldDescriptor(1, EncodingMode.DEFAULT)));
        EncoderRegistry.register(PropertyFactory.of(ProtoField.class, new ProtoFieldDescriptor(2, EncodingMode.DEFAULT)));
    }
}
