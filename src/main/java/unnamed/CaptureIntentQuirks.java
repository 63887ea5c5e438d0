/*
 * Decides whether a capture request's intent must be swapped for another on devices with known
 * camera quirks. The constructor reads the device quirks once and caches two flags. Later,
 * getOverrides checks each request against those flags and returns either a one-entry map that
 * replaces CONTROL_CAPTURE_INTENT or an empty map.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.compat.quirk.CaptureIntentPreviewQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class CaptureIntentQuirks implements CaptureRequestOverride {
    public boolean hasVideoSnapshotFailQuirk;

    public boolean hasCaptureIntentPreviewQuirk;

    public CaptureIntentQuirks(CameraQuirks cameraQuirks) {
    boolean z;
    // getClass() works only as a null check here, so a null cameraQuirks throws
    // NullPointerException before any quirk is read.
    cameraQuirks.getClass();
    ArrayList quirks = cameraQuirks.getQuirks(CaptureIntentPreviewQuirk.class);
    quirks.getClass();
    // Stops at the first quirk whose a() is true; with an empty list the flag stays false.
    Iterator it = quirks.iterator();
    while (true) {
        if (!it.hasNext()) {
            z = false;
            break;
        }
        Object next = it.next();
        ((CaptureIntentPreviewQuirk) next).getClass();
        if (((CaptureIntentPreviewQuirk) next).a()) {
            z = true;
            break;
        }
    }
    this.hasCaptureIntentPreviewQuirk = z;
    this.hasVideoSnapshotFailQuirk = cameraQuirks.hasQuirk(ImageCaptureFailedForVideoSnapshotQuirk.class);
}

@Override
public Map getOverrides(RequestInfo req) {
    // The checks run in order and the first match wins; a null request gets the empty map. The
    // override values are Camera2 intent constants: 1 is preview and 2 is still capture.
    if (req != null && req.captureIntent == 3 && this.hasCaptureIntentPreviewQuirk) {
        Map singletonMap = Collections.singletonMap(CaptureRequest.CONTROL_CAPTURE_INTENT, 1);
        singletonMap.getClass();
        return singletonMap;
    }
    if (req != null && req.captureIntent == 4 && this.hasVideoSnapshotFailQuirk) {
        Map singletonMap2 = Collections.singletonMap(CaptureRequest.CONTROL_CAPTURE_INTENT, 2);
        singletonMap2.getClass();
        return singletonMap2;
    }
    return EmptyMaps.EMPTY;
    }

    /**
     * Both flags keep their default of false here, so getOverrides on an instance built this way
     * always returns the empty map.
     */
    public CaptureIntentQuirks() {}
}
