// Stand-in for androidx.camera.camera2.compat.quirk.CaptureIntentPreviewQuirk (CameraX camera2
// integration, not served): a quirk worked around by sending CAPTURE_INTENT_PREVIEW instead of the
// intent the request asked for. a() tells whether the workaround applies; by default it does.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public interface CaptureIntentPreviewQuirk extends Quirk {
    default boolean a() {
        return true;
    }
}
