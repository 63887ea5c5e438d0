/*
 * getSnapshot runs off the main looper. It checks the interrupt flag, an uptime deadline and
 * whether the expected focus state is still current, then queries the connection for surrounding
 * text. It repeats all three checks before building a TextSnapshot. The AskTracker's monitor
 * guards its current state, and both isCurrent and getSnapshot read that state under
 * synchronization.
 */
package unnamed;

import android.accessibilityservice.InputMethod;
import android.os.Looper;
import android.os.SystemClock;
import android.view.inputmethod.SurroundingText;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads the surrounding text of an accessibility input connection off the main thread.
 *
 * <p>Returns {@code null} once the deadline has passed, the thread is interrupted, the request no
 * longer matches the current focus state, or the text is longer than 4096 characters.
 */
public final class SurroundingTextReader {
    public final InputMethod.AccessibilityInputConnection connection;
    public final AskTracker lock;
    public final Object token;
    public final FocusState expected;
    public final AtomicBoolean cancelled;

    public SurroundingTextReader(InputMethod.AccessibilityInputConnection accessibilityInputConnection, AskTracker askTracker, Object obj, FocusState focusState) {
        // Tracker and token must be non-null, since getClass throws NullPointerException on null.
        // Connection and focus state are not checked.
        askTracker.getClass();
        obj.getClass();
        this.connection = accessibilityInputConnection;
        this.lock = askTracker;
        this.token = obj;
        this.expected = focusState;
        this.cancelled = new AtomicBoolean(false);
    }

    public final boolean isCurrent() {
        if (!this.cancelled.get()) {
            AskTracker askTracker = this.lock;
            FocusState focusState = this.expected;
            boolean z = false;
            synchronized (askTracker) {
                // Compares by reference, so an equal but different FocusState object counts as
                // stale.
                if (askTracker.current == focusState) {
                    z = true;
                }
            }
            if (z) {
                return true;
            }
        }
        return false;
    }

    public final TextSnapshot getSnapshot(long deadlineMillis) {
        // Runs only off the main looper; on the main thread Failures.fail is called and null is
        // returned.
        if (!Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            // The cancelled flag is read once. If it is set, validity is judged by lock.matches
            // with the token. If not, isCurrent is used, which fails when cancellation arrives
            // later.
            boolean z = this.cancelled.get();
            // deadlineMillis must be on the SystemClock uptime clock, because that is the clock it
            // is compared against.
            if (!Thread.currentThread().isInterrupted() && SystemClock.uptimeMillis() < deadlineMillis
                    && (z ? this.lock.matches(this.token, this.expected) : isCurrent())) {
                AskTracker askTracker = this.lock;
                FocusState state;
                synchronized (askTracker) {
                    state = (FocusState) askTracker.current;
                }
                if (state != null) {
                    int start = state.selectionStart;
                    if (start >= 0) {
                        int end = state.selectionEnd;
                        // Example: a selection from 100 to 5000 spans 4900, which exceeds 4096, so
                        // null is returned before the connection is queried. A negative start or
                        // end skips this check.
                        if (end >= 0 && Math.abs((long) end - start) > 4096L) {
                            return null;
                        }
                    }
                    SurroundingText surroundingText = AttributeHelper.getSurroundingText(this.connection);
                    // Repeating the checks after the query discards the result if the deadline
                    // passed or the focus changed while the query ran.
                    if (surroundingText != null && !Thread.currentThread().isInterrupted() && SystemClock.uptimeMillis() < deadlineMillis
                            && (z ? this.lock.matches(this.token, this.expected) : isCurrent())) {
                        CharSequence text = surroundingText.getText();
                        text.getClass();
                        if (text.length() <= 4096) {
                            return new TextSnapshot(surroundingText.getSelectionStart(), surroundingText.getSelectionEnd(), surroundingText.getOffset(), text.toString());
                        }
                    }
                }
            }
            return null;
        }
        Failures.fail("Check failed.");
        return null;
    }
}
