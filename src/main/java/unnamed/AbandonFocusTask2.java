package unnamed;

import java.util.Map;

/**
 * Work posted to the main thread, chosen by kind. Kind 12: an event map goes to the event stream
 * a CameraCaptureHelper listens for (its first holds the sink while a listener is attached).
 */
public final class AbandonFocusTask2 implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public AbandonFocusTask2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 12: {
                EventSinkFactory sink = (EventSinkFactory) ((CameraCaptureHelper) this.first).first;
                if (sink != null) {
                    sink.success((Map) this.second);
                }
                return;
            }
            default:
                throw new IllegalStateException("AbandonFocusTask2 kind " + this.kind);
        }
    }
}
