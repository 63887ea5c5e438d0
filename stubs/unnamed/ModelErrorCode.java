// Stands in for ML Kit's model download error codes (com.google.mlkit:common's bundled telemetry).
package unnamed;

public enum ModelErrorCode {
    DOWNLOAD_FAILED
}
