/*
 * Holds a singleton encoder whose class initializer registers ConfigMessage10 twice, with configs
 * 1 and 2 under the default policy; encode never returns normally.
 */
package unnamed;

public final class DataEncoder implements DecisionEncoder {

    public static final DataEncoder INSTANCE = new DataEncoder();

    static {
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            // throw null raises a NullPointerException, while any non-null object gets a
            // ClassCastException.
            throw null;
        }
        throw new ClassCastException();
    }
}
