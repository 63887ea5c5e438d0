/*
 * Exceptional result that adds a resumed flag, held in a volatile int and changed atomically
 * through the shared resumedUpdater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeState extends ExceptionalResult {
    private volatile int _resumed$volatile;
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeState.class, "_resumed$volatile");

    public ResumeState(boolean handled, Throwable cause) {
        super(handled, cause);
    }
}
