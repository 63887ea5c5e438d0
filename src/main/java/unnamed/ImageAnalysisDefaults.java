/*
 * Builds, once at class load, the default image-analysis configuration. It sets a 640x480 default
 * resolution, surface priority 1, target aspect ratio 0, a resolution selector pair and the SDR
 * dynamic range. It then converts the options and wraps them in DEFAULT_USE_CASE.
 */
package unnamed;

import android.util.Pair;

import android.util.Size;

public final class ImageAnalysisDefaults {

  public static final ImageAnalysisConfig DEFAULT_USE_CASE;

  static {
    Size defaultAspectRatio = new Size(640, 480);
    Pair resolution = new Pair(CompanionHelper.messageInfoProvider,
        new SizeState(SizeConstants.DEFAULT_SIZE));
    UseCaseBuilder config
        = new UseCaseBuilder(0);
    MutableOptions configImpl = config.config;
    configImpl.insertOption(OutputOptions.DEFAULT_RESOLUTION, defaultAspectRatio);
    configImpl.insertOption(UseCaseOptions.SURFACE_PRIORITY, 1);
    configImpl.insertOption(OutputOptions.TARGET_ASPECT_RATIO, 0);
    configImpl.insertOption(OutputOptions.RESOLUTION_SELECTOR, resolution);
    DynamicRangeProfile dynamicRangeProfile = DynamicRangeProfile.SDR;
    if (dynamicRangeProfile.equals(dynamicRangeProfile)) {
      configImpl.insertOption(InputOptions.DYNAMIC_RANGE, dynamicRangeProfile);
      // Both branches assign the final static field, as Java requires; the else branch logs and
      // leaves it null.
      DEFAULT_USE_CASE
          = new ImageAnalysisConfig(OptionConverter.from(configImpl));
    } else {
      Logger3.reportUnsupported(
          "ImageAnalysis currently only supports SDR");
      DEFAULT_USE_CASE = null;
    }
  }
}
