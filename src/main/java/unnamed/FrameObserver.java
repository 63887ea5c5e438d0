/*
 * Result callback that, on receiving a payload, completes the inherited result with it. It then
 * moves the observed frame's shared state forward with a compare-and-set loop and runs one
 * listener pass, or two when the frame reaches COMPLETE.
 */
package unnamed;

import java.util.Iterator;

public final class FrameObserver extends StreamState2 implements ResultCallback {
    public final Frame frame;

    public FrameObserver(Frame frame) {
        this.frame = frame;
    }

    @Override
    public final void onNext(Object payload) {
        // The result is completed before the state changes, so it stays completed even if the
        // state check below throws.
        result.complete(new OutputResult(payload));
        Frame frame = this.frame;
        StateHolder state = frame.state;
        Object expected;
        FrameState next;
        // Advance the frame state atomically, retrying until the swap succeeds
        do {
            Object current;
            // The value read is kept as expected, so compareAndSet fails and the loop reads again
            // if another thread changed the state in between.
            expected = current = state.value;
            FrameState previous = (FrameState) current;
            // STARTED moves to FRAME_INFO_COMPLETE and STREAM_RESULTS_COMPLETE moves to COMPLETE;
            // any other state throws, so a second call after FRAME_INFO_COMPLETE fails.
            switch (previous) {
                case STARTED:
                    next = FrameState.FRAME_INFO_COMPLETE;
                    break;
                case STREAM_RESULTS_COMPLETE:
                    next = FrameState.COMPLETE;
                    break;
                default:
                    throw new IllegalStateException("Unexpected frame state for " + frame + "! State is " + previous + " ");
            }
        } while (!state.compareAndSet(expected, next));
        // The element is discarded, and invoke runs once per listener.
        Iterator iterator = frame.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            ListenerStub.invoke();
        }
        // Only a transition into COMPLETE triggers this second pass over the same listeners.
        if (next == FrameState.COMPLETE) {
            Iterator completeIterator = frame.listeners.iterator();
            while (completeIterator.hasNext()) {
                completeIterator.next();
                ListenerStub.invoke();
            }
        }
    }
}
