// Stands in for ML Kit's telemetry event types (com.google.mlkit:common's bundled telemetry).
package unnamed;

public enum ModelEventType {
    MODEL_DOWNLOAD
}
