package unnamed;

/**
 * Registers four field descriptors when loaded. Encoding is not supported:
 * a null event fails after checking the context type, anything else fails with a class cast.
 */
public final class EventEncoderRegistry implements DecisionEncoder {
    /**
     * Created before the static block runs, so it exists before the descriptors are registered.
     */
    public static final EventEncoderRegistry INSTANCE = new EventEncoderRegistry();

    static {
        // Registers descriptors 1 to 4 on ConfigMessage10, all at default priority, once when the class
        // loads.
        EncoderRegistry3.register(
            EncoderRegistry3.configure(
                ConfigMessage10.class,
                new EncodingConfig(1, EncodingPolicy.DEFAULT)));

        EncoderRegistry3.register(
            EncoderRegistry3.configure(
                ConfigMessage10.class,
                new EncodingConfig(2, EncodingPolicy.DEFAULT)));

        EncoderRegistry3.register(
            EncoderRegistry3.configure(
                ConfigMessage10.class,
                new EncodingConfig(3, EncodingPolicy.DEFAULT)));

        EncoderRegistry3.register(
            EncoderRegistry3.configure(
                ConfigMessage10.class,
                new EncodingConfig(4, EncodingPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object event, Object encoderContext) {
        if (event == null) {
            // The cast checks the context type: a wrong type throws ClassCastException before the
            // NullPointerException below.
            EncoderContext context = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }

}
