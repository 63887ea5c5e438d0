/*
 * Holds a MutableOptions set and prepares it as a use-case target configuration according to an
 * int mode. With supplied options, mode 3 marks them as a stream-sharing target and every other
 * mode marks them as a default target. With fresh options, mode 1 does the default setup and other
 * modes leave the options as created. Each setup rejects a conflicting preset target class and
 * adds a generated target name when none is set. The create and get methods wrap the converted
 * options in config objects, and copyInto merges in another Config's options with their
 * priorities.
 */
package unnamed;

import java.util.Set;
import java.util.UUID;

public final class TargetConfigurator implements TaskProvider, TrackGroupSource {
    /**
     * Chosen at construction; provideTask throws for modes 0 and 2.
     */
    public int mode;
    public final MutableOptions options;

    public TargetConfigurator(MutableOptions options, int mode) {
        this.mode = mode;
        // Only mode 3 gets stream-sharing setup; every other value, 1 and 2 included, takes the
        // default branch.
        switch (mode) {
            case 3:
                {
                    this.options = options;
                    Option targetClassOption = TargetConfig.TARGET_CLASS;
                    Class targetClass = (Class) options.retrieveOrDefault(targetClassOption, null);
                    // An unset target class passes. A preset class must already be the
                    // stream-sharing class; otherwise fail is called and a NullPointerException is
                    // thrown.
                    if (targetClass != null && !targetClass.equals(StreamSharingUseCase.class)) {
                        ErrorUtils.fail(this, ": ", targetClass, "Invalid target class configuration for ");
                        throw null;
                    }
                    // Record the stream sharing type, the target class and a unique target name
                    CameraUseCaseType type = CameraUseCaseType.STREAM_SHARING;
                    options.insert(CameraConfig.CAPTURE_TYPE, type);
                    options.insert(targetClassOption, StreamSharingUseCase.class);
                    Option targetNameOption = TargetConfig.TARGET_NAME;
                    // A name that is already present is kept. Otherwise the name becomes the
                    // canonical class name, a hyphen and a random UUID, so each setup produces a
                    // distinct name.
                    if (options.retrieveOrDefault(targetNameOption, null) == null) {
                        options.insert(targetNameOption, StreamSharingUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
                    }
                    return;
                }
            default:
                {
                    this.options = options;
                    Option targetClassOption = TargetConfig.TARGET_CLASS;
                    Class targetClass = (Class) options.retrieveOrDefault(targetClassOption, null);
                    if (targetClass != null && !targetClass.equals(DefaultUseCase.class)) {
                        ErrorUtils.fail(this, ": ", targetClass, "Invalid target class configuration for ");
                        throw null;
                    }
                    // Unlike mode 3, no capture type is recorded in this branch.
                    options.insert(targetClassOption, DefaultUseCase.class);
                    Option targetNameOption = TargetConfig.TARGET_NAME;
                    if (options.retrieveOrDefault(targetNameOption, null) == null) {
                        options.insert(targetNameOption, DefaultUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
                    }
                    return;
                }
        }
    }

    public CaptureOptions createCaptureOptions() {
        return new CaptureOptions(OptionConverter.convert(options));
    }

    public DefaultUseCaseConfig createDefaultConfig() {
        return new DefaultUseCaseConfig(OptionConverter.convert(options));
    }

    @Override
    public MutableOptions provideTask() {
        // Every mode other than 0 and 2 gets the live options field itself, so the caller's
        // inserts change this configurator.
        switch (mode) {
            case 0:
                throw null;
            case 2:
                throw null;
            default:
                return options;
        }
    }

    @Override
    public CameraConfig getTrackGroups() {
        // Builds a StreamSharingConfig whatever the mode is.
        return new StreamSharingConfig(OptionConverter.convert(options));
    }

    /**
     * Copies every option that config lists, together with its value and its priority, so
     * insertWithPriority can weigh it against existing entries.
     */
    public void copyInto(Config config) {
        for (Option option : (Set<Option>) config.listOptions()) {
            OptionPriority priority = config.getPriority(option);
            Object value = config.retrieveValue(option);
            options.insertWithPriority(option, priority, value);
        }
    }

    public TargetConfigurator(int mode) {
        this.mode = mode;
        // Mode 1 repeats the default setup on newly created options.
        switch (mode) {
            case 1:
                {
                    // Same setup as the two-argument constructor's default branch, on fresh options
                    MutableOptions created = MutableOptions.create();
                    this.options = created;
                    Option targetClassOption = TargetConfig.TARGET_CLASS;
                    Class targetClass = (Class) created.retrieveOrDefault(targetClassOption, null);
                    if (targetClass != null && !targetClass.equals(DefaultUseCase.class)) {
                        ErrorUtils.fail(this, ": ", targetClass, "Invalid target class configuration for ");
                        throw null;
                    }
                    created.insert(targetClassOption, DefaultUseCase.class);
                    Option targetNameOption = TargetConfig.TARGET_NAME;
                    if (created.retrieveOrDefault(targetNameOption, null) == null) {
                        created.insert(targetNameOption, DefaultUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
                    }
                    return;
                }
            // Mode 2 and all other modes except 1 store newly created options with no target
            // setup; for mode 2, provideTask then throws.
            case 2:
                options = MutableOptions.create();
                return;
            default:
                options = MutableOptions.create();
                return;
        }
    }
}
