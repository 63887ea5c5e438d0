/*
 * Wraps a suspended call waiting on a lock. Resuming it clears the lock's OWNER field and hands
 * the delegate a cancel handler holding an UnlockAction for this lock and waiter. Context lookup,
 * segment cancellation and the other resume calls pass straight to the delegate.
 */
package unnamed;

import kotlin.Unit;

public final class CancellableContinuationWrapper implements Resumable, SegmentWaiter {
    public final LockImpl lock;
    public final SuspendedCall delegate;

    public CancellableContinuationWrapper(LockImpl lock, SuspendedCall delegate) {
        this.lock = lock;
        this.delegate = delegate;
    }

    @Override
    public final void onSegmentCancel(Segment segment, int index) {
        this.delegate.onSegmentCancel(segment, index);
    }

    @Override
    public final void resumeValue(Object obj, CancelCallback onCancel) {
        Unit unit = (Unit) obj;
        // Cleared before resuming and unconditionally, since resumeValue has no failure result.
        LockImpl.OWNER.set(this.lock, null);
        UnlockAction unlock = new UnlockAction(this.lock, this);
        SuspendedCall call = this.delegate;
        call.resumeInternal(unit, call.resumeMode, new CancelHandler(1, unlock));
    }

    @Override
    public final ResumeToken tryResumeValue(Object obj, CancelCallback onCancel) {
        Unit unit = (Unit) obj;
        ResumeToken token = this.delegate.tryResumeInternal(unit, new CancelHandler(1, new UnlockAction(this.lock, this)));
        // OWNER is cleared only when the delegate accepted the resume and gave back a token; a
        // null token leaves the lock's owner as it was.
        if (token != null) {
            LockImpl.OWNER.set(this.lock, null);
        }
        return token;
    }

    @Override
    public final ExecutionContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final void finishResume(Object obj) {
        this.delegate.finishResume(obj);
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
