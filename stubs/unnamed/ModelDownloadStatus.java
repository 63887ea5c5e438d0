// Stands in for ML Kit's model download statuses (com.google.mlkit:common's bundled telemetry).
package unnamed;

public enum ModelDownloadStatus {
    FAILED
}
