// Stand-in for androidx.camera.camera2.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk (CameraX camera2 integration, not served).
// Marks devices whose stream breaks when image analysis is bound with the record template.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk implements Quirk {
    public AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk() {
    }
}
