package unnamed;

import android.accessibilityservice.InputMethod;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

public final class FocusInputMethod extends InputMethod {
    public final PhoneA11yService service;
    public final AskTracker tracker;
    public Object token;

    public FocusInputMethod(PhoneA11yService service, AskTracker tracker) {
        super(service);
        this.service = service;
        this.tracker = tracker;
        Object obj;
        synchronized (tracker) {
            obj = tracker.pendingToken = new Object();
            tracker.pendingState = null;
        }
        this.token = obj;
    }

    public final void onFinishInput() {
        AskTracker askTracker = this.tracker;
        Object obj = this.token;
        synchronized (askTracker) {
            if (askTracker.pendingToken == obj) {
                askTracker.pendingState = null;
            }
        }
    }

    public final void onStartInput(EditorInfo attrs, boolean restarting) {
        Integer windowId = null;
        try {
            AccessibilityNodeInfo focused = this.service.findFocus(1);
            if (focused != null) {
                if (!focused.isFocused() || !focused.isEditable()) {
                    focused = null;
                }
                if (focused != null) {
                    CharSequence packageName = focused.getPackageName();
                    if (!Equality.equal(packageName != null ? packageName.toString() : null, attrs.packageName) || !Equality.equal(focused.getViewIdResourceName(), this.service.getPackageManager().getResourcesForApplication(attrs.packageName).getResourceName(attrs.fieldId))) {
                        focused = null;
                    }
                }
                if (focused != null && (windowId = Integer.valueOf(focused.getWindowId())).intValue() < 0) {
                    windowId = null;
                }
            }
        } catch (Exception e) {
        }
        AskTracker askTracker = this.tracker;
        Object obj = this.token;
        FocusMatch focusMatch = new FocusMatch(attrs.packageName, attrs.fieldId, attrs.inputType, attrs.imeOptions, windowId);
        int selStart = attrs.initialSelStart;
        int selEnd = attrs.initialSelEnd;
        synchronized (askTracker) {
            if (askTracker.pendingToken == obj) {
                askTracker.pendingState = new FocusState(askTracker.nextSequence += 1L, 0L, focusMatch, selStart, selEnd, PresenceState.UNKNOWN);
            }
        }
    }

    public final void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        AskTracker askTracker = this.tracker;
        Object obj = this.token;
        synchronized (askTracker) {
            if (askTracker.pendingToken == obj) {
                FocusState focusState = (FocusState) askTracker.pendingState;
                if (focusState == null) {
                    return;
                }
                PresenceState presenceState = (candidatesStart < 0 || candidatesEnd <= candidatesStart) ? PresenceState.UNKNOWN : PresenceState.PRESENT;
                long version = focusState.version + 1;
                long sequence = focusState.sequence;
                FocusMatch focusMatch = focusState.match;
                askTracker.pendingState = new FocusState(sequence, version, focusMatch, newSelStart, newSelEnd, presenceState);
            }
        }
    }
}
