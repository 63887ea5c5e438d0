/*
 * Both arrays are filled once at class load and indexed by an enum constant's ordinal. Each holds
 * a case number starting at 1; for example, the slot for PreviewMode.ON holds 2.
 */
package unnamed;

// Ordinal lookup tables for switches over PreviewMode and CameraFeature.
public abstract class CameraSwitchMaps {
    public static final int[] $SwitchMap$unnamed$PreviewMode;
    public static final int[] $SwitchMap$unnamed$CameraFeature;

    static {
        // The array is sized from values(), so every constant has a slot, and constants not listed
        // below keep the default 0.
        int[] modes = new int[PreviewMode.values().length];
        // Each NoSuchFieldError catch lets a constant that is missing at run time be skipped. Its
        // slot stays 0 and class initialisation does not fail.
        try {
            modes[PreviewMode.PREVIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modes[PreviewMode.ON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$PreviewMode = modes;
        int[] features = new int[CameraFeature.values().length];
        try {
            features[CameraFeature.IMAGE_FORMAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            features[CameraFeature.DYNAMIC_RANGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            features[CameraFeature.FPS_RANGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            features[CameraFeature.VIDEO_STABILIZATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            features[CameraFeature.RECORDING_QUALITY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$CameraFeature = features;
    }
}
