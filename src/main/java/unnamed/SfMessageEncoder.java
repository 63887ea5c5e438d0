package unnamed;

import java.io.IOException;

public final class SfMessageEncoder implements DecisionEncoder {
    public static final SfMessageEncoder INSTANCE = new SfMessageEncoder();
    public static final FieldSpec MODEL_TYPE;
    public static final FieldSpec IS_DOWNLOADED;
    public static final FieldSpec MODEL_NAME;

    static {
        MODEL_TYPE = new FieldSpec("modelType", EncoderRegistry3.annotationMap(EncoderRegistry3.fieldMap(SfMessage.class, new EncodingConfig2(1, Priority2.DEFAULT))));
        IS_DOWNLOADED = new FieldSpec("isDownloaded", EncoderRegistry3.annotationMap(EncoderRegistry3.fieldMap(SfMessage.class, new EncodingConfig2(2, Priority2.DEFAULT))));
        MODEL_NAME = new FieldSpec("modelName", EncoderRegistry3.annotationMap(EncoderRegistry3.fieldMap(SfMessage.class, new EncodingConfig2(3, Priority2.DEFAULT))));
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        ModelStatus status = (ModelStatus) value;
        EncoderContext encoderContext = (EncoderContext) context;
        encoderContext.add(MODEL_TYPE, status.modelType);
        encoderContext.add(IS_DOWNLOADED, status.downloaded);
        encoderContext.add(MODEL_NAME, null);
    }
}
