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
        // Registers descriptors 1 to 4 on SfMessage, all at default priority, once when the class
        // loads.
        EventEncoderRegistry3.register(
            EventEncoderRegistry3.property(
                SfMessage.class,
                new EncodingConfig2(1, Priority2.DEFAULT)));

        EventEncoderRegistry3.register(
            EventEncoderRegistry3.property(
                SfMessage.class,
                new EncodingConfig2(2, Priority2.DEFAULT)));

        EventEncoderRegistry3.register(
            EventEncoderRegistry3.property(
                SfMessage.class,
                new EncodingConfig2(3, Priority2.DEFAULT)));

        EventEncoderRegistry3.register(
            EventEncoderRegistry3.property(
                SfMessage.class,
                new EncodingConfig2(4, Priority2.DEFAULT)));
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
