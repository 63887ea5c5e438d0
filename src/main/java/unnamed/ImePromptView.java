package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.InputType;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

/**
 * The probe field of the system-keyboard prompt: a text editor that tells its callback when a
 * keyboard connects to it. Connections before the deadline (the keyboard that may still be up
 * when the dialog opens) are not counted.
 */
public final class ImePromptView extends TextView {
    public final long deadline;
    public final ImeViewCallback callback;
    public boolean reported;

    public ImePromptView(Context context, long deadline, ImeViewCallback callback) {
        super(context);
        this.deadline = deadline;
        this.callback = callback;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        if (!reported && SystemClock.elapsedRealtime() >= deadline) {
            reported = true;
            callback.run();
        }
        return new BaseInputConnection(this, false);
    }
}
