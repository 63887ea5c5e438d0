package unnamed;

import android.accessibilityservice.InputMethod;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

/**
 * The accessibility service's input method (PhoneA11yService.onCreateInputMethod): records the
 * editor that takes focus, in any app's window, and its selection in the service's editor state
 * (ChannelData.inputSnapshot, a FocusState). Each instance claims a fresh token on creation;
 * updates apply only while that token is still the current one.
 */
public final class FocusInputMethod extends InputMethod {
    public final PhoneA11yService service;
    public final ChannelData tracker;
    public Object token;

    public FocusInputMethod(PhoneA11yService service, ChannelData tracker) {
        super(service);
        this.service = service;
        this.tracker = tracker;
        Object obj;
        synchronized (tracker) {
            obj = tracker.inputToken = new Object();
            tracker.inputSnapshot = null;
        }
        this.token = obj;
    }

    public final void onFinishInput() {
        ChannelData askTracker = this.tracker;
        Object obj = this.token;
        synchronized (askTracker) {
            if (askTracker.inputToken == obj) {
                askTracker.inputSnapshot = null;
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
        ChannelData askTracker = this.tracker;
        Object obj = this.token;
        FocusMatch focusMatch = new FocusMatch(attrs.packageName, attrs.fieldId, attrs.inputType, attrs.imeOptions, windowId);
        int selStart = attrs.initialSelStart;
        int selEnd = attrs.initialSelEnd;
        synchronized (askTracker) {
            if (askTracker.inputToken == obj) {
                askTracker.inputSnapshot = new FocusState(askTracker.inputSerial += 1L, 0L, focusMatch, selStart, selEnd, PresenceState.UNKNOWN);
            }
        }
    }

    public final void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        ChannelData askTracker = this.tracker;
        Object obj = this.token;
        synchronized (askTracker) {
            if (askTracker.inputToken == obj) {
                FocusState focusState = (FocusState) askTracker.inputSnapshot;
                if (focusState == null) {
                    return;
                }
                PresenceState presenceState = (candidatesStart < 0 || candidatesEnd <= candidatesStart) ? PresenceState.UNKNOWN : PresenceState.PRESENT;
                long version = focusState.version + 1;
                long sequence = focusState.sequence;
                FocusMatch focusMatch = focusState.match;
                askTracker.inputSnapshot = new FocusState(sequence, version, focusMatch, newSelStart, newSelEnd, presenceState);
            }
        }
    }
}
