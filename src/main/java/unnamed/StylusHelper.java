package unnamed;

import android.view.inputmethod.EditorInfo;

/**
 * Turns on stylus handwriting for an editor.
 */
public abstract class StylusHelper {
    public static void enableStylusHandwriting(EditorInfo editorInfo) {
        // This EditorInfo method exists only from API level 34, so older devices throw
        // NoSuchMethodError.
        editorInfo.setStylusHandwritingEnabled(true);
    }
}
