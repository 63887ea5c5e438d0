/*
 * Encoder whose class initialisation builds six EventMapping registrations for ConfigMessage,
 * numbered 1 to 6, all with the DEFAULT policy; INSTANCE is its shared instance.
 */
package unnamed;

public final class OkEventEncoder implements DecisionEncoder {
    public final static OkEventEncoder INSTANCE = new OkEventEncoder();

    static {
        // These build calls run only once, when the class is first initialised, for example on the
        // first access to INSTANCE.
        EncoderRegistry3.build(EncoderRegistry3.withMapping(ConfigMessage.class, new EventMapping(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withMapping(ConfigMessage.class, new EventMapping(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withMapping(ConfigMessage.class, new EventMapping(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withMapping(ConfigMessage.class, new EventMapping(4, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withMapping(ConfigMessage.class, new EventMapping(5, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withMapping(ConfigMessage.class, new EventMapping(6, EncodingPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object skillConfig, Object encoderContextObj) {
        if (skillConfig == null){
            EncoderContext emptyContext = (EncoderContext) encoderContextObj;
            throw null;
        }
        throw new ClassCastException();
    }
}
