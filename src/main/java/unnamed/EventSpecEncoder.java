/*
 * Singleton value encoder for ConfigEntity objects; loading the class builds two field descriptors
 * for that type, tagged 1 and 2, both with the default tag encoding mode.
 */
package unnamed;

public final class EventSpecEncoder implements ValueEncoder {

    public static final EventSpecEncoder INSTANCE = new EventSpecEncoder();

    @Override
    public final void encode(Object value, Object context) {
        // A value or context of any other type fails these casts with ClassCastException.
        ConfigEntity eventSpec = (ConfigEntity) value;
        EncoderContext encoderContext = (EncoderContext) context;

        throw null;
    }

    static {
        EncoderRegistry.build(EncoderRegistry.withTag(ConfigEntity.class, new FieldEncoder(1, TagEncodingMode.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.withTag(ConfigEntity.class, new FieldEncoder(2, TagEncodingMode.DEFAULT)));

    }
}
