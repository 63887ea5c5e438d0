/*
 * Encoder singleton for SfMessage. Loading the class creates the instance and registers four
 * config entries for SfMessage, numbered 1 to 4, all at DEFAULT priority, with EncoderRegistry3.
 * encode never returns normally.
 */
package unnamed;

public final class SfEncoder5 implements DecisionEncoder {
    public static final SfEncoder5 instance;

    @Override
    public final void encode(Object root, Object context) {
        // Only null reaches the context cast; any other value is rejected.
        if (root == null) {
            EncoderContext ctx = (EncoderContext) context;
            // throw null raises a NullPointerException, so the null path ends in an exception too.
            throw null;
        }
        throw new ClassCastException();
    }

    static {
       instance = new SfEncoder5();
       // Runs once at class load, one entry per number.
       EncoderRegistry3.register(
           EncoderRegistry3.configEntry(SfMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
       EncoderRegistry3.register(
           EncoderRegistry3.configEntry(SfMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
       EncoderRegistry3.register(
           EncoderRegistry3.configEntry(SfMessage.class, new EncodingConfig2(3, Priority2.DEFAULT)));
       EncoderRegistry3.register(
           EncoderRegistry3.configEntry(SfMessage.class, new EncodingConfig2(4, Priority2.DEFAULT)));
    }
}
