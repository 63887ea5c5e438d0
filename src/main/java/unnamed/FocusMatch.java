package unnamed;

/**
 * The editor an input method started on (FocusInputMethod): its app, field id, input type, IME
 * options, and the window of the focused node that matches it, or null when none matched.
 */
public final class FocusMatch {
    public final String packageName;
    public final int fieldId;
    public final int inputType;
    public final int imeOptions;
    public final Integer windowId;

    public FocusMatch(String packageName, int fieldId, int inputType, int imeOptions, Integer windowId) {
        this.packageName = packageName;
        this.fieldId = fieldId;
        this.inputType = inputType;
        this.imeOptions = imeOptions;
        this.windowId = windowId;
    }
}
