/*
 * Holds one shared instance whose class load registers seven EncodingConfig entries for
 * ConfigMessage10, tags 1 through 7, each with EncodingPolicy.DEFAULT, through EncoderRegistry3.
 */
package unnamed;

public final class ProtoEncoderRegistry implements DecisionEncoder {
    public static final ProtoEncoderRegistry INSTANCE = new ProtoEncoderRegistry();

    static {
        // These registrations run once, when the class is first initialized, for example by
        // reading INSTANCE.
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(5, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(6, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(7, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            ((EncoderContext) obj2).getClass();
            throw null;
        }
        throw new ClassCastException();
    }
}
