/*
 * Singleton encoder whose class initializer registers eleven configurations against
 * ConfigMessage10, numbered 1 through 11 and all with the default policy. Its encode method never
 * returns normally. A null first argument casts the second argument to EncoderContext and then
 * throws NullPointerException. Any other first argument raises ClassCastException.
 */
package unnamed;

public final class ClientEventEncoder implements DecisionEncoder {
    public static final ClientEventEncoder INSTANCE = new ClientEventEncoder();

    static {
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(5, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(6, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(7, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(8, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(9, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(10, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configurePolicy(ConfigMessage10.class, new EncodingConfig(11, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // In Java, "throw null" raises NullPointerException; the cast just before it can throw
        // ClassCastException first if obj2 is neither null nor an EncoderContext.
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
