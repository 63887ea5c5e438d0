/*
 * Assembles a capture session configuration for a camera use case. fromConfig reads a ConfigReader
 * and layers, in order, a default session config, a tonemap option for the preview quirk, the
 * config's own template type, callbacks and settings, and finally every option the config visits;
 * it returns null when the config has no unpacker. addOutput and addCaptureConfig then add to the
 * same lists and to the lock builder, and build copies everything into a CaptureSessionConfig.
 * Callback lists skip entries already present, so each listener appears once.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Rational;
import android.util.Size;

import androidx.camera.camera2.compat.quirk.PreviewPixelHDRnetQuirk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class SessionConfigBuilder extends CameraStreamBase {
    public SessionConfigBuilder() {
    }

    /**
     * Returns null after reporting the target name when OPTION_UNPACKER is absent; the name falls
     * back to config.toString() when TARGET_NAME is unset.
     */
    public static SessionConfigBuilder fromConfig(ConfigReader config, Size size) {
        if (config.getOption(ConfigReader.OPTION_UNPACKER, null) == null) {
            String targetName = (String) config.getOption(TargetConfig.TARGET_NAME, config.toString());
            Cleanup.report(targetName, "Implementation is missing option unpacker for ");
            return null;
        } else {
            SessionConfigBuilder builder = new SessionConfigBuilder();
            CaptureSessionConfig defaultConfig = (CaptureSessionConfig) config.getOption(ConfigReader.DEFAULT_SESSION_CONFIG, null);
            // Without a default config these stay empty, and the template type comes from
            // CaptureSessionConfig.createDefault().
            OptionConverter baseOptions = OptionConverter.EMPTY;
            CaptureSettings settings = CaptureSessionConfig.createDefault().sessionConfig;
            int templateType = settings.templateType;
            // Local aliases of the builder's state: surfaces collects device state callbacks,
            // outputs session state callbacks, and lock the capture settings.
            List deviceStateCallbackList = builder.surfaces;
            List sessionStateCallbackList = builder.outputs;
            ConfigBuilder captureBuilder = builder.lock;
            if (defaultConfig != null) {
                CaptureSettings defaultSettings = defaultConfig.sessionConfig;
                templateType = defaultSettings.templateType;
                // Default callbacks are merged with a contains check, so a callback listed twice
                // is added once.
                for (CameraDevice.StateCallback deviceStateCallback : (List<CameraDevice.StateCallback>) defaultConfig.deviceStateCallbacks) {
                    if (!deviceStateCallbackList.contains(deviceStateCallback)) {
                        deviceStateCallbackList.add(deviceStateCallback);
                    }
                }
                for (CameraCaptureSession.StateCallback sessionStateCallback : (List<CameraCaptureSession.StateCallback>) defaultConfig.sessionStateCallbacks) {
                    if (!sessionStateCallbackList.contains(sessionStateCallback)) {
                        sessionStateCallbackList.add(sessionStateCallback);
                    }
                }

                captureBuilder.addExtras(defaultSettings.extras);
                baseOptions = defaultSettings.options;
            }
            // Options become a mutable copy of the base options; the mode inserts further down
            // cast options to MutableOptions and rely on this assignment coming first.
            captureBuilder.options = MutableOptions.from(baseOptions);
            if (config instanceof ExtendableConfig) {
                Rational targetRatio = PreviewRatio.TARGET_RATIO;
                // Set a tonemap mode when the quirk applies and the preview ratio differs
                if (((PreviewPixelHDRnetQuirk) QuirkRegistry.get().get(PreviewPixelHDRnetQuirk.class)) != null) {
                    if (!Equality.areEqual(PreviewRatio.TARGET_RATIO, new Rational(size.getWidth(), size.getHeight()))) {
                        MutableOptions tonemapOptions = MutableOptions.create();
                        CaptureRequest.Key<Integer> tonemapKey = CaptureRequest.TONEMAP_MODE;
                        tonemapOptions.insert(Camera2Options.optionFor(tonemapKey), 2);
                        // The tonemap option is added as its own CaptureOptions, ahead of every
                        // option taken from the config itself.
                        CaptureOptions captureOptions = new CaptureOptions(OptionConverter.copyOf(tonemapOptions));
                        captureBuilder.addOptions(captureOptions);
                    }
                }
            }
            CaptureOptions captureOptions2 = new CaptureOptions(config);
            // The config's TEMPLATE_TYPE wins; otherwise the default config's type is used, or
            // createDefault()'s when there is no default config.
            Object obj = config.getOption(CaptureOptions.TEMPLATE_TYPE, Integer.valueOf(templateType));
            int intValue = ((Number) obj).intValue();
            captureBuilder.templateType = intValue;
            CameraDevice.StateCallback deviceCallback = (CameraDevice.StateCallback) config.getOption(CaptureOptions.DEVICE_STATE_CALLBACK, null);
            // Callbacks from the config join after the defaults, and only when not already
            // present.
            if (deviceCallback != null && !deviceStateCallbackList.contains(deviceCallback)) {
                deviceStateCallbackList.add(deviceCallback);
            }
            CameraCaptureSession.StateCallback sessionCallback = (CameraCaptureSession.StateCallback) config.getOption(CaptureOptions.SESSION_STATE_CALLBACK, null);
            if (sessionCallback != null && !sessionStateCallbackList.contains(sessionCallback)) {
                sessionStateCallbackList.add(sessionCallback);
            }
            CameraCaptureSession.CaptureCallback captureCallback = (CameraCaptureSession.CaptureCallback) config.getOption(CaptureOptions.CAPTURE_CALLBACK, null);
            if (captureCallback != null) {
                // One adapter wraps the capture callback and is registered both with the capture
                // builder and in the builder's cache list.
                CaptureCallbackAdapter callbackAdapter = new CaptureCallbackAdapter(captureCallback);
                captureBuilder.addCaptureCallback(callbackAdapter);
                List repeatingCallbackList = builder.cache;
                if (!repeatingCallbackList.contains(callbackAdapter)) {
                    repeatingCallbackList.add(callbackAdapter);
                }
            }
            int x = config.getPrimaryMode();
            // A mode of 0 leaves the options untouched; any other value is inserted under
            // PRIMARY_MODE, and the secondary mode below works the same way.
            if (x != 0) {
                if (x != 0) {
                    MutableOptions primaryOptions = (MutableOptions) captureBuilder.options;
                    Option primaryKey = ConfigReader.PRIMARY_MODE;
                    primaryOptions.insert(primaryKey, x);
                }
            }
            int s = config.getSecondaryMode();
            if (s != 0) {
                if (s != 0) {
                    MutableOptions secondaryOptions = (MutableOptions) captureBuilder.options;
                    Option secondaryKey = ConfigReader.SECONDARY_MODE;
                    secondaryOptions.insert(secondaryKey, s);
                }
            }

            // String and long settings are gathered into one options set, each added only when the
            // config holds a value for it.
            MutableOptions extraOptions = MutableOptions.create();
            String stringValue = (String) config.getOption(CaptureOptions.STRING_SETTING, null);
            if (stringValue != null) {
                extraOptions.insert(CaptureOptions.STRING_SETTING, stringValue);
            }
            Long longValue = (Long) config.getOption(CaptureOptions.LONG_SETTING, null);
            if (longValue != null) {
                extraOptions.insert(CaptureOptions.LONG_SETTING, longValue.longValue());
            }

            captureBuilder.addOptions(extraOptions);

            // The callback gets the collector and the config while visitOptions runs; the
            // collected options are then copied and added last, after every other source.
            MutableConfigBuilder collector = new MutableConfigBuilder(2);
            ConfigCallback configCallback = new ConfigCallback(collector, config, 0);
            config.visitOptions(configCallback);

            CaptureOptions implementationOptions = new CaptureOptions(OptionConverter.copyOf(collector.options));
            captureBuilder.addOptions(implementationOptions);
            return builder;
        }
    }

    /**
     * Options join the same builder that fromConfig filled, after the ones it set.
     */
    public final void addCaptureConfig(final ConfigReader captureConfig) {
        this.lock.addOptions(captureConfig);
    }
    /**
     * A null dynamic range is reported and nothing is recorded; otherwise an entry carrying the
     * range and group id i is appended to pending, and the surface joins lock.surfaceSet, which as
     * a HashSet keeps each surface once even when outputs repeat.
     */
    public final void addOutput(final SurfaceHandle surface, final DynamicRangeProfile dynamicRange2, final int i) {
        OutputEntry.Builder outputConfigBuilder = OutputEntry.builder(surface);
        if (dynamicRange2 == null) {
            Logger4.reportNull("Null dynamicRange");
            return;
        }
        outputConfigBuilder.dynamicRange = dynamicRange2;
        outputConfigBuilder.groupId = i;
        final OutputEntry outputConfig = outputConfigBuilder.build();
        final List outputList = this.pending;
        outputList.add(outputConfig);
        final HashSet<SurfaceHandle> set = (HashSet<SurfaceHandle>) this.lock.surfaceSet;
        set.add(surface);
    }
    /**
     * Each list is copied into a new ArrayList, so outputs or callbacks added to this builder
     * later leave the returned config unchanged; the capture settings come from lock.build(), and
     * the remaining fields are passed as they stand.
     */
    public final CaptureSessionConfig build() {
        final List surfaceList = this.pending;
        final ArrayList outputConfigs = new ArrayList<>(surfaceList);
        final ArrayList deviceListeners = new ArrayList<>(this.surfaces);
        final ArrayList sessionListeners2 = new ArrayList<>(this.outputs);
        final ArrayList requestListeners = new ArrayList<>(this.cache);

        return new CaptureSessionConfig(outputConfigs, deviceListeners, sessionListeners2, requestListeners, this.lock.build(),
                this.session, this.inputConfig, this.state, this.reader);
    }
}
