/*
 * Singleton ObjectEncoder whose class initialisation registers two EncodingConfig entries for
 * ProtoPayload, with the values 1 and 2 and EncodingMode.DEFAULT. encode completes for no input: a
 * non-null value ends in ClassCastException, and a null one casts output to DataEncoder before
 * throwing.
 */
package unnamed;

public final class SessionEncoder implements ObjectEncoder {
    public static final SessionEncoder INSTANCE = new SessionEncoder();

    static {
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(1, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(2, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object output) {
        if (value == null) {
            DataEncoder dataEncoder = (DataEncoder) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
