package unnamed;

import java.io.IOException;

/**
 * Stands in for Google datatransport CCT's AndroidClientInfo encoder: writes the device, build and
 * locale fields of the sending client.
 */
public final class ScreenDataEncoder implements DecisionEncoder {
    public static final ScreenDataEncoder INSTANCE = new ScreenDataEncoder();
    public static final EncodedFieldDescriptor SDK_VERSION = EncodedFieldDescriptor.of("sdkVersion");
    public static final EncodedFieldDescriptor MODEL = EncodedFieldDescriptor.of("model");
    public static final EncodedFieldDescriptor HARDWARE = EncodedFieldDescriptor.of("hardware");
    public static final EncodedFieldDescriptor DEVICE = EncodedFieldDescriptor.of("device");
    public static final EncodedFieldDescriptor PRODUCT = EncodedFieldDescriptor.of("product");
    public static final EncodedFieldDescriptor OS_BUILD = EncodedFieldDescriptor.of("osBuild");
    public static final EncodedFieldDescriptor MANUFACTURER = EncodedFieldDescriptor.of("manufacturer");
    public static final EncodedFieldDescriptor FINGERPRINT = EncodedFieldDescriptor.of("fingerprint");
    public static final EncodedFieldDescriptor LOCALE = EncodedFieldDescriptor.of("locale");
    public static final EncodedFieldDescriptor COUNTRY = EncodedFieldDescriptor.of("country");
    public static final EncodedFieldDescriptor MCC_MNC = EncodedFieldDescriptor.of("mccMnc");
    public static final EncodedFieldDescriptor APPLICATION_BUILD = EncodedFieldDescriptor.of("applicationBuild");

    @Override
    public void encode(Object value, Object context) throws IOException {
        AndroidClientInfo info = (AndroidClientInfo) value;
        EncoderContext encoderContext = (EncoderContext) context;
        encoderContext.add(SDK_VERSION, info.sdkVersion);
        encoderContext.add(MODEL, info.model);
        encoderContext.add(HARDWARE, info.hardware);
        encoderContext.add(DEVICE, info.device);
        encoderContext.add(PRODUCT, info.product);
        encoderContext.add(OS_BUILD, info.osBuild);
        encoderContext.add(MANUFACTURER, info.manufacturer);
        encoderContext.add(FINGERPRINT, info.fingerprint);
        encoderContext.add(LOCALE, info.locale);
        encoderContext.add(COUNTRY, info.country);
        encoderContext.add(MCC_MNC, info.region);
        encoderContext.add(APPLICATION_BUILD, info.applicationBuild);
    }
}
