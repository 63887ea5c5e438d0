/*
 * Singleton encoder whose class initializer registers one entity field descriptor, tag 1 with the
 * default mode, for ConfigEntity.
 */
package unnamed;

public final class DiagnosticEventEncoder implements DecisionEncoder {
    public static final DiagnosticEventEncoder INSTANCE = new DiagnosticEventEncoder();

    static {
        // Runs once, when the class is first initialized, such as on first access to INSTANCE.
        EncoderRegistry3.register(EncoderRegistry3.describeEntityField(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
    }

    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
