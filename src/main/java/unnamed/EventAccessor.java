package unnamed;

import android.view.accessibility.AccessibilityEvent;

import kotlin.jvm.functions.Function1;

/**
 * Reads a recorded accessibility event, chosen by kind: 28 its window id, 29 the node it came
 * from.
 */
public final class EventAccessor implements Function1 {
    public final int kind;

    public EventAccessor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        AccessibilityEvent event = (AccessibilityEvent) value;
        switch (kind) {
            case 28:
                return event.getWindowId();
            default:
                return event.getSource();
        }
    }
}
