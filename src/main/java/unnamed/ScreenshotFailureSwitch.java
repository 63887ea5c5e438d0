package unnamed;

/** The switch table from a screenshot failure to its message case (1 to 5). */
public final class ScreenshotFailureSwitch {
    public static final int[] $SwitchMap$unnamed$ScreenshotFailure = new int[ScreenshotFailure.values().length];

    static {
        ScreenshotFailure[] failures = ScreenshotFailure.values();
        for (int i = 0; i < failures.length; i++) {
            $SwitchMap$unnamed$ScreenshotFailure[failures[i].ordinal()] = i + 1;
        }
    }

    private ScreenshotFailureSwitch() {
    }
}
