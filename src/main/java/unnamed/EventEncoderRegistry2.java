package unnamed;

/**
 * Registers three field descriptors when loaded. Encoding is not supported:
 * a null event fails after checking the context type, anything else fails with a class cast.
 */
public final class EventEncoderRegistry2 implements DecisionEncoder {
    /**
     * Created before the static block, so it exists before the three descriptors are registered.
     */
    public static final EventEncoderRegistry2 INSTANCE = new EventEncoderRegistry2();

    static {
        // Registers descriptors 1 to 3 on SfMessage at default priority, once, when the class
        // loads.
        EncoderRegistry3.register(
            EncoderRegistry3.configure(
    SfMessage.class,
    new EncodingConfig2(1, Priority2.DEFAULT)));

        EncoderRegistry3.register(
            EncoderRegistry3.configure(
    SfMessage.class,
    new EncodingConfig2(2, Priority2.DEFAULT)));

        EncoderRegistry3.register(
            EncoderRegistry3.configure(
    SfMessage.class,
    new EncodingConfig2(3, Priority2.DEFAULT)));
    }

    @Override
    public void encode(Object event, Object encoderContext) {
        if (event == null) {
            // A wrong context type throws ClassCastException before the NullPointerException.
            EncoderContext context = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }

}
