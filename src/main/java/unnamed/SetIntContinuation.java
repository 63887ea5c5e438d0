/*
 * Suspension frame for IntSetter.setInt: it holds the resumed result and a label, and
 * invokeSuspend re-enters setInt with itself so execution can continue.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SetIntContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final IntSetter this$0;

    public SetIntContinuation(IntSetter intSetter, Continuation continuation) {
        super(continuation);
        this.this$0 = intSetter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Passes this frame so setInt reads label and result from it; the other arguments are null
        // or zero.
        return this.this$0.setInt(null, 0L, null, this);
    }
}
