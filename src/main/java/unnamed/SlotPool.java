package unnamed;

import java.util.Arrays;

import unnamed.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class SlotPool {
    public int count;
    public int nextIndex;
    public BufferedFlow sharedFlow;
    public ContinuationProvider[] slots;

    public final ContinuationProvider acquire() {
        ContinuationProvider slot;
        BufferedFlow flow;
        synchronized (this) {
            ContinuationProvider[] current = this.slots;
            if (current == null) {
                current = createSlots();
                this.slots = current;
            } else if (count >= current.length) {
                Object[] grown = Arrays.copyOf(current, current.length * 2);
                this.slots = (ContinuationProvider[]) grown;
                current = (ContinuationProvider[]) grown;
            }
            int index = nextIndex;
            do {
                slot = current[index];
                if (slot == null) {
                    slot = createSlot();
                    current[index] = slot;
                }
                index++;
                if (index >= current.length) {
                    index = 0;
                }
            } while (!slot.matches(this));
            nextIndex = index;
            count++;
            flow = sharedFlow;
        }
        if (flow != null) {
            flow.adjustCount(1);
        }
        return slot;
    }

    public final void release(ContinuationProvider provider) {
        BufferedFlow flow;
        int i;
        Continuation[] continuations;
        synchronized (this) {
            int remaining = --count;
            flow = sharedFlow;
            i = 0;
            if (remaining == 0) {
                nextIndex = 0;
            }
            continuations = provider.getContinuations(this);
        }
        int length = continuations.length;
        for (; i < length; i++) {
            Continuation continuation = continuations[i];
            if (continuation != null) {
                continuation.resumeWith(Result.constructor_impl(Unit.INSTANCE));
            }
        }
        if (flow != null) {
            flow.adjustCount(-1);
        }
    }

    public final BufferedFlow getOrCreateFlow() {
        BufferedFlow flow;
        synchronized (this) {
            flow = sharedFlow;
            if (flow == null) {
                int current = count;
                OverflowPolicy overflow = OverflowPolicy.DROP_OLDEST;
                flow = new BufferedFlow(1, Integer.MAX_VALUE, overflow);
                flow.setCount(current);
                sharedFlow = flow;
            }
        }
        return flow;
    }

    public abstract ContinuationProvider createSlot();

    public abstract ContinuationProvider[] createSlots();
}
