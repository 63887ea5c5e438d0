// Stands in for where ML Kit's telemetry says a model came from (com.google.mlkit:common).
package unnamed;

public enum ModelSource {
    CLOUD
}
