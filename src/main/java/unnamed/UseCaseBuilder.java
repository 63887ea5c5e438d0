/*
 * Prepares a MutableOptions for one of three camera use cases, chosen by mode: 0 for image
 * analysis, 1 for image capture, 2 for preview. The constructor checks any existing target class
 * and writes the use-case type and target class. It adds a unique target name when none is set,
 * and for preview it also defaults a preview setting. provideTask hands back the live options, and
 * getTrackGroups wraps a converted copy in the matching config type.
 */
package unnamed;

import java.util.UUID;

public final class UseCaseBuilder implements TrackGroupSource {
    /**
     * getTrackGroups reads this at call time, so the produced config type follows its current
     * value.
     */
    public int mode;

    public final MutableOptions config;

    public UseCaseBuilder(MutableOptions config, int mode) {
        this.mode = mode;
        // Any mode other than 1 or 2 takes the analysis branch. Each branch edits the passed
        // options in place.
        switch (mode) {
            default:
                this.config = config;
                RuntimePermissions option = TargetConfig.TARGET_CLASS;
                // An existing target class must be absent or exactly the expected class. Otherwise
                // failInvalidTarget is called and construction does not complete.
                Class cls = (Class) config.get(option, null);
                if (cls != null && !cls.equals(ImageAnalysisTarget.class)) {
                    ConfigChecks.failInvalidTarget(this, ": ", cls, "Invalid target class configuration for ");
                    throw null;
                }
                config.put(OptionProviderBase.USE_CASE_TYPE, CameraUseCaseType.IMAGE_ANALYSIS);
                config.put(option, ImageAnalysisTarget.class);
                RuntimePermissions nameOption = TargetConfig.TARGET_NAME;
                if (config.get(nameOption, null) == null) {
                    // A name is written only when none is set, so a caller-supplied name is kept.
                    // The random UUID suffix makes names from separate builders differ.
                    config.put(nameOption, ImageAnalysisTarget.class.getCanonicalName() + "-" + UUID.randomUUID());
                    return;
                }
                return;
            case 1:
                this.config = config;
                RuntimePermissions option2 = TargetConfig.TARGET_CLASS;
                Class cls2 = (Class) config.get(option2, null);
                if (cls2 != null && !cls2.equals(ImageCaptureTarget.class)) {
                    ConfigChecks.failInvalidTarget(this, ": ", cls2, "Invalid target class configuration for ");
                    throw null;
                }
                config.put(OptionProviderBase.USE_CASE_TYPE, CameraUseCaseType.IMAGE_CAPTURE);
                config.put(option2, ImageCaptureTarget.class);
                RuntimePermissions nameOption2 = TargetConfig.TARGET_NAME;
                if (config.get(nameOption2, null) == null) {
                    config.put(nameOption2, ImageCaptureTarget.class.getCanonicalName() + "-" + UUID.randomUUID());
                    return;
                }
                return;
            case 2:
                this.config = config;
                RuntimePermissions option3 = TargetConfig.TARGET_CLASS;
                Class cls3 = (Class) config.get(option3, null);
                if (cls3 != null && !cls3.equals(PreviewTarget.class)) {
                    ConfigChecks.failInvalidTarget(this, ": ", cls3, "Invalid target class configuration for ");
                    throw null;
                }
                config.put(OptionProviderBase.USE_CASE_TYPE, CameraUseCaseType.PREVIEW);
                config.put(option3, PreviewTarget.class);
                RuntimePermissions nameOption3 = TargetConfig.TARGET_NAME;
                if (config.get(nameOption3, null) == null) {
                    config.put(nameOption3, PreviewTarget.class.getCanonicalName() + "-" + UUID.randomUUID());
                }
                // Missing reads as -1 and is then set to 2. An explicit -1 is treated the same as
                // missing.
                if (((Integer) config.get(PreviewSettings.PREVIEW_SETTING, -1)).intValue() == -1) {
                    config.put(PreviewSettings.PREVIEW_SETTING, 2);
                    return;
                }
                return;
        }
    }

    public UseCaseBuilder(int mode) {
        // Normalises the mode to 0, 1 or 2 and starts from fresh options. Example: mode 7 becomes
        // 0, the analysis setup.
        this(MutableOptions.create(), mode == 1 ? 1 : mode == 2 ? 2 : 0);
    }

    @Override
    public final MutableOptions provideTask() {
        return this.config;
    }

    @Override
    public final OptionProviderBase getTrackGroups() {
        // The default covers mode 2 and any other value, producing a preview config.
        switch (mode) {
            case 0:
                return new ImageAnalysisTargetConfig(OptionConverter.convert(this.config));
            case 1:
                return new ImageCaptureTargetConfig(OptionConverter.convert(this.config));
            default:
                return new PreviewTargetConfig(OptionConverter.convert(this.config));
        }
    }
}
