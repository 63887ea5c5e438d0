// Stands in for ML Kit's model download event (com.google.mlkit:common's bundled telemetry, not
// served): what a remote model download reported, built by a DownloadEventBuilder.
package unnamed;

import com.google.mlkit.common.sdkinternal.ModelType;

public final class DownloadEventOptions {
    public final boolean preknown;
    public final ModelType modelType;
    public final ModelDownloadStatus downloadStatus;
    public final ModelErrorCode errorCode;
    public final int failureCode;
    public final boolean hasFirstUse;
    public final boolean hasElapsed;

    public DownloadEventOptions(DownloadEventBuilder builder) {
        this.preknown = builder.preknown;
        this.modelType = builder.modelType;
        this.downloadStatus = builder.downloadStatus;
        this.errorCode = builder.errorCode;
        this.failureCode = builder.failureCode;
        this.hasFirstUse = builder.hasFirstUse;
        this.hasElapsed = builder.hasElapsed;
    }

    public static DownloadEventBuilder builder() {
        return new DownloadEventBuilder();
    }
}
