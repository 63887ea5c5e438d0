/*
 * Keeps ChannelData's inputSnapshot in step with the editor this input method is bound to, and
 * changes it only under the ChannelData monitor. The constructor claims the token and clears the
 * snapshot. onStartInput sets a snapshot with a new serial and revision 0. onUpdateSelection
 * replaces it with the same serial and the next revision. onFinishInput clears it. Each callback
 * first checks that its token is still the current one.
 */
package unnamed;

import android.accessibilityservice.InputMethod;
import android.view.inputmethod.EditorInfo;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

/**
 * Records the focused editor and its selection in the shared state.
 *
 * Each instance claims a fresh token on creation; updates are applied only while that token is still the
 * current one, so an abandoned instance cannot overwrite the state.
 */
public final class DshInputMethod extends InputMethod {
    public final ChannelData state;
    public Object token;

    public DshInputMethod(PhoneA11yService service, ChannelData state) {
        super(service);
        this.state = state;
        Object newToken;
        // Sets the token and clears the snapshot in one locked step, so no reader sees the new
        // token next to an old snapshot.
        synchronized (state) {
            // A new Object can only equal itself, so after this every earlier instance's token
            // check fails.
            newToken = state.inputToken = new Object();
            state.inputSnapshot = null;
        }
        this.token = newToken;
    }

    @Override public final void onStartInput(EditorInfo editor, boolean restarting) {
        ChannelData state = this.state;
        Object token = this.token;
        EditorField field = new EditorField(editor.packageName, editor.fieldId, editor.inputType);
        int selectionStart = editor.initialSelStart;
        int selectionEnd = editor.initialSelEnd;
        synchronized (state) {
            if (state.inputToken == token) {
                // The serial is raised before use: from 4, this snapshot gets serial 5 and
                // revision 0, with presence starting as UNKNOWN.
                state.inputSnapshot = new EditorSnapshot(state.inputSerial = 1L + state.inputSerial, 0L, field,
                    selectionStart, selectionEnd, TextPresence.UNKNOWN);
            }
        }
    }

    @Override public final void onFinishInput() {
        ChannelData state = this.state;
        Object token = this.token;
        synchronized (state) {
            if (state.inputToken == token) {
                state.inputSnapshot = null;
            }
        }
    }

    @Override public final void onUpdateSelection(int oldStart, int oldEnd, int newStart, int newEnd,
                                                  int candidatesStart, int candidatesEnd) {
        ChannelData state = this.state;
        Object token = this.token;
        synchronized (state) {
            if (state.inputToken == token) {
                EditorSnapshot current = (EditorSnapshot) state.inputSnapshot;
                // Selection updates that arrive before onStartInput, or after onFinishInput, are
                // dropped.
                if (current == null) {
                    return;
                }
                // PRESENT only for a non-empty candidate range: (3, 7) gives PRESENT, while (-1,
                // -1) or (5, 5) gives UNKNOWN.
                TextPresence presence =
                    candidatesStart >= 0 && candidatesEnd > candidatesStart ? TextPresence.PRESENT : TextPresence.UNKNOWN;
                // Keeping the serial while raising the revision marks this as a later state of the
                // same editor session.
                state.inputSnapshot = new EditorSnapshot(current.serial, current.revision + 1L, current.field,
                    newStart, newEnd, presence);
            }
        }
    }
}
