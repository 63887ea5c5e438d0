/*
 * Singleton DecisionEncoder whose class setup registers descriptors for fields 1, 2 and 3 of
 * ConfigMessage10 through EncoderRegistry3, each with EncodingPolicy.DEFAULT.
 */
package unnamed;

public final class MetricEncoder2 implements DecisionEncoder {

    public static final MetricEncoder2 INSTANCE;

    static {
        MetricEncoder2 MetricEncoder2 = new MetricEncoder2();

        // Registration runs once, when the class is initialised, before INSTANCE is published.
        EncoderRegistry3.register(EncoderRegistry3.configFieldDescriptor(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configFieldDescriptor(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configFieldDescriptor(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
        INSTANCE = MetricEncoder2;
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
