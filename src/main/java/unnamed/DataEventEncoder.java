/*
 * Singleton encoder for DataEvent. When the class initializes, it registers DataEvent with the
 * encoder registry three times, using ConfigWrapper values 1, 2 and 3 with the default encoding.
 */
package unnamed;

public final class DataEventEncoder implements Encoder {
    public static final DataEventEncoder INSTANCE;

    static {
        DataEventEncoder encoder = new DataEventEncoder();
        INSTANCE = encoder;
        EncoderRegistry.register(ClassMap.of(DataEvent.class, new ConfigWrapper(1, EventEncoding.DEFAULT)));
        EncoderRegistry.register(ClassMap.of(DataEvent.class, new ConfigWrapper(2, EventEncoding.DEFAULT)));
        EncoderRegistry.register(ClassMap.of(DataEvent.class, new ConfigWrapper(3, EventEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every path throws: throw null raises a NullPointerException, and any other value raises
        // a ClassCastException.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        } else {
            throw new ClassCastException();
        }
    }
}
