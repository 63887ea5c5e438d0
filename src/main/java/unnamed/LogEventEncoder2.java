/*
 * Encodes a ParsedTriple as a message of three fields, writing its first, second and third parts
 * as fields 1, 2 and 3 through the EncoderContext. Each field descriptor pairs a name with a
 * frozen property map built from its field number and the DEFAULT policy.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class LogEventEncoder2 implements DecisionEncoder {
    public static final FieldDescriptor INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;
    /**
     * Created before the static block sets the descriptors; encode reads them only when called,
     * after class initialization has finished.
     */
    public static final LogEventEncoder2 INSTANCE = new LogEventEncoder2();
    public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;
    public static final FieldDescriptor RECOGNIZER_OPTIONS_DESCRIPTOR;

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts throw ClassCastException if the arguments are not a ParsedTriple and an
        // EncoderContext.
        ParsedTriple triple = (ParsedTriple) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        encoderContext.add(INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR, triple.first);
        encoderContext.add(IMAGE_INFO_DESCRIPTOR, triple.second);
        encoderContext.add(RECOGNIZER_OPTIONS_DESCRIPTOR, triple.third);
    }

    static {
        Class<ConfigMessage10> messageClass = ConfigMessage10.class;
        EncodingPolicy policy = EncodingPolicy.DEFAULT;
        HashMap inferenceMap = EncoderRegistry3.propertyMap(messageClass, new EncodingConfig(1, policy));
        INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = new FieldDescriptor("inferenceCommonLogEvent", EncoderRegistry3.freeze(inferenceMap));
        Class<ConfigMessage10> imageClass = ConfigMessage10.class;
        EncodingPolicy imagePolicy = EncodingPolicy.DEFAULT;
        HashMap imageMap = EncoderRegistry3.propertyMap(imageClass, new EncodingConfig(2, imagePolicy));
        IMAGE_INFO_DESCRIPTOR = new FieldDescriptor("imageInfo", EncoderRegistry3.freeze(imageMap));
        Class<ConfigMessage10> recognizerClass = ConfigMessage10.class;
        EncodingPolicy recognizerPolicy = EncodingPolicy.DEFAULT;
        HashMap recognizerMap = EncoderRegistry3.propertyMap(recognizerClass, new EncodingConfig(3, recognizerPolicy));
        RECOGNIZER_OPTIONS_DESCRIPTOR = new FieldDescriptor("recognizerOptions", EncoderRegistry3.freeze(recognizerMap));
    }
}
