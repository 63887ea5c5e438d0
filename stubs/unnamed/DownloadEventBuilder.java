// Stands in for ML Kit's model download event builder (com.google.mlkit:common's bundled
// telemetry, not served). presentFields marks which optional fields were set.
package unnamed;

import com.google.mlkit.common.sdkinternal.ModelType;

public final class DownloadEventBuilder {
    public boolean preknown;
    public int presentFields;
    public ModelType modelType;
    public ModelDownloadStatus downloadStatus;
    public ModelErrorCode errorCode;
    public int failureCode;
    public boolean hasFirstUse;
    public boolean hasElapsed;

    public DownloadEventOptions build() {
        return new DownloadEventOptions(this);
    }
}
