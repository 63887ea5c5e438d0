// Stands in for ML Kit's model download log record (com.google.mlkit:common's bundled telemetry,
// not served): the fields of a ModelEventBuilder, copied when it is built.
package unnamed;

public final class ModelResult {
    public final Object errorCode;
    public final Object downloadStatus;
    public final Object failureCode;
    public final Object options;
    public final Object firstUseDelayMs;
    public final Object downloadTimeMs;

    public ModelResult(ModelEventBuilder builder) {
        this.errorCode = builder.result;
        this.downloadStatus = builder.label;
        this.failureCode = builder.retries;
        this.options = builder.record;
        this.firstUseDelayMs = builder.payload;
        this.downloadTimeMs = builder.elapsedMs;
    }
}
