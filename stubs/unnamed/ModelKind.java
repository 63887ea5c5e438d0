// Stands in for ML Kit's model kinds as its telemetry logs them (com.google.mlkit:common).
package unnamed;

public enum ModelKind {
    TYPE_UNKNOWN,
    BASE_TRANSLATE,
    CUSTOM,
    BASE_DIGITAL_INK
}
