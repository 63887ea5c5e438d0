/*
 * Writes a CacheKey2 into an EncoderContext as three named fields, whose FieldTag numbers 3, 4 and
 * 5 are fixed once in the static block; only languageOption carries data, and that data is taken
 * from the key.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class ClientInfoEncoder implements DecisionEncoder {
    public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();
    public static final EncodedField languageOption;
    public static final EncodedField legacyApiFlag;
    public static final EncodedField sdkVersion;

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        CacheKey2 cacheKey2 = (CacheKey2) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        encoderContext.add(languageOption, cacheKey2.key);
        // isUsingLegacyApi and sdkVersion are always added with a null value.
        encoderContext.add(legacyApiFlag, (Object) null);
        encoderContext.add(sdkVersion, (Object) null);
    }

    static {
        // INSTANCE is built before this block runs, which works because construction reads none of
        // these fields; each tag map is made unmodifiable before it is stored in its EncodedField.
        Class<FieldTag> tagType = FieldTag.class;
        EncodingPolicy policy = EncodingPolicy.DEFAULT;
        HashMap languageOptionTags = EncoderRegistry3.annotationMap(tagType, new EncodingConfig(3, policy));
        languageOption = new EncodedField("languageOption", EncoderRegistry3.unmodifiable(languageOptionTags));
        HashMap legacyApiTags = EncoderRegistry3.annotationMap(tagType, new EncodingConfig(4, policy));
        legacyApiFlag = new EncodedField("isUsingLegacyApi", EncoderRegistry3.unmodifiable(legacyApiTags));
        HashMap sdkVersionTags = EncoderRegistry3.annotationMap(tagType, new EncodingConfig(5, policy));
        sdkVersion = new EncodedField("sdkVersion", EncoderRegistry3.unmodifiable(sdkVersionTags));
    }
}
