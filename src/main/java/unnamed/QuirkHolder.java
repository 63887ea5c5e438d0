/*
 * Pairs a CameraConfig with the excluded-sizes and extra-output-size quirk objects. The
 * constructor fetches each quirk once from QuirkRegistry and keeps it in a final field.
 */
package unnamed;

import androidx.camera.camera2.compat.quirk.ExcludedSupportedSizesQuirk;
import androidx.camera.camera2.compat.quirk.ExtraSupportedOutputSizeQuirk;

public final class QuirkHolder {

    public final CameraConfig config;

    public final ExcludedSupportedSizesQuirk excludedSizesQuirk;

    public final ExtraSupportedOutputSizeQuirk extraSizeQuirk;

    public QuirkHolder(CameraConfig config) {
        this.config = config;

        excludedSizesQuirk = (ExcludedSupportedSizesQuirk) QuirkRegistry.quirks()
                .get(ExcludedSupportedSizesQuirk.class);

        extraSizeQuirk = (ExtraSupportedOutputSizeQuirk) QuirkRegistry.quirks()
                .get(ExtraSupportedOutputSizeQuirk.class);
    }

}
