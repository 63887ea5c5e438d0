package unnamed;

import java.util.Set;

/**
 * A camera configuration read by option: the value set for an option, or the given default when
 * it has none. The options a camera use case may carry are declared here.
 */
public interface ConfigReader {
    Option OPTION_UNPACKER = new Option("camerax.core.useCase.sessionConfigUnpacker", Object.class, null);
    Option DEFAULT_SESSION_CONFIG = new Option("camerax.core.useCase.defaultSessionConfig", CaptureSessionConfig.class, null);
    Option PRIMARY_MODE = new Option("camerax.core.useCase.previewStabilizationMode", Integer.class, null);
    Option SECONDARY_MODE = new Option("camerax.core.useCase.videoStabilizationMode", Integer.class, null);

    /** Called for each option a visit reaches, in id order; returning false ends the visit. */
    interface OptionMatcher {
        boolean onOptionMatched(Option option);
    }

    Object getOption(Option option, Object defaultValue);

    boolean containsOption(Option option);

    Set listOptions();

    void visitOptions(OptionMatcher matcher);

    /** The preview stabilization mode set on this config; 0 (unspecified) when none is. */
    default int getPrimaryMode() {
        return ((Number) getOption(PRIMARY_MODE, 0)).intValue();
    }

    /** The video stabilization mode set on this config; 0 (unspecified) when none is. */
    default int getSecondaryMode() {
        return ((Number) getOption(SECONDARY_MODE, 0)).intValue();
    }
}
