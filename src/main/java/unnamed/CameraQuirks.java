package unnamed;

import androidx.camera.camera2.compat.StreamConfigurationMapCompat;

import java.util.ArrayList;

import kotlin.Lazy;

/**
 * The quirks in force for one camera, worked out once on first use from its metadata, the device
 * and the quirk settings (TaskRouter task 8).
 */
public final class CameraQuirks {
    public final CameraCharacteristicsAccess cameraInfo;
    public final StreamConfigurationMapCompat streamConfigurationMap;
    public final Lazy quirks;

    public CameraQuirks(CameraCharacteristicsAccess cameraInfo, StreamConfigurationMapCompat streamConfigurationMap) {
        streamConfigurationMap.getClass();
        this.cameraInfo = cameraInfo;
        this.streamConfigurationMap = streamConfigurationMap;
        this.quirks = new LazyValue(new TaskRouter(8, this));
    }

    public final ArrayList getQuirks(Class quirkClass) {
        return ((LockHolder) quirks.getValue()).getAll(quirkClass);
    }

    public final boolean hasQuirk(Class quirkClass) {
        return ((LockHolder) quirks.getValue()).contains(quirkClass);
    }
}
