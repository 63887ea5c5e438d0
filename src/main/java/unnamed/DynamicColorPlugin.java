package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * The system's dynamic colours (Material You) for the Dart side: "getCorePalette" answers the
 * five tonal palettes of the wallpaper colours (accent 1 to 3, neutral 1 and 2), each as 13 ARGB
 * tones from darkest to lightest; null before API 31, where there are none.
 */
public final class DynamicColorPlugin implements FlutterPlugin, MethodCallHandler {
    public static final String CHANNEL = "io.material.plugins/dynamic_color";

    /** Per palette, android.R.color.system_*_1000 down to system_*_0. */
    public static final int[][] PALETTES = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? new int[0][] : new int[][]{
            {android.R.color.system_accent1_1000, android.R.color.system_accent1_900, android.R.color.system_accent1_800,
                    android.R.color.system_accent1_700, android.R.color.system_accent1_600, android.R.color.system_accent1_500,
                    android.R.color.system_accent1_400, android.R.color.system_accent1_300, android.R.color.system_accent1_200,
                    android.R.color.system_accent1_100, android.R.color.system_accent1_50, android.R.color.system_accent1_10,
                    android.R.color.system_accent1_0},
            {android.R.color.system_accent2_1000, android.R.color.system_accent2_900, android.R.color.system_accent2_800,
                    android.R.color.system_accent2_700, android.R.color.system_accent2_600, android.R.color.system_accent2_500,
                    android.R.color.system_accent2_400, android.R.color.system_accent2_300, android.R.color.system_accent2_200,
                    android.R.color.system_accent2_100, android.R.color.system_accent2_50, android.R.color.system_accent2_10,
                    android.R.color.system_accent2_0},
            {android.R.color.system_accent3_1000, android.R.color.system_accent3_900, android.R.color.system_accent3_800,
                    android.R.color.system_accent3_700, android.R.color.system_accent3_600, android.R.color.system_accent3_500,
                    android.R.color.system_accent3_400, android.R.color.system_accent3_300, android.R.color.system_accent3_200,
                    android.R.color.system_accent3_100, android.R.color.system_accent3_50, android.R.color.system_accent3_10,
                    android.R.color.system_accent3_0},
            {android.R.color.system_neutral1_1000, android.R.color.system_neutral1_900, android.R.color.system_neutral1_800,
                    android.R.color.system_neutral1_700, android.R.color.system_neutral1_600, android.R.color.system_neutral1_500,
                    android.R.color.system_neutral1_400, android.R.color.system_neutral1_300, android.R.color.system_neutral1_200,
                    android.R.color.system_neutral1_100, android.R.color.system_neutral1_50, android.R.color.system_neutral1_10,
                    android.R.color.system_neutral1_0},
            {android.R.color.system_neutral2_1000, android.R.color.system_neutral2_900, android.R.color.system_neutral2_800,
                    android.R.color.system_neutral2_700, android.R.color.system_neutral2_600, android.R.color.system_neutral2_500,
                    android.R.color.system_neutral2_400, android.R.color.system_neutral2_300, android.R.color.system_neutral2_200,
                    android.R.color.system_neutral2_100, android.R.color.system_neutral2_50, android.R.color.system_neutral2_10,
                    android.R.color.system_neutral2_0}};

    public Context context;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        this.context = binding.applicationContext;
        new MethodChannel(binding.binaryMessenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        if (!call.method.equals("getCorePalette")) {
            result.notImplemented();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            result.success(null);
            return;
        }
        int[] colors = new int[PALETTES.length * 13];
        int index = 0;
        for (int[] palette : PALETTES) {
            for (int colorRes : palette) {
                colors[index++] = context.getColor(colorRes);
            }
        }
        result.success(colors);
    }
}
