/*
 * Holds the suspended state of AsyncBridge.execute (saved locals, step label and last result) and
 * on resumption re-enters execute with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BridgeContinuation extends ContinuationImpl {
   public BridgeState L$0;
   public String L$1;
   public Object L$2;
   public Object result;
   public int label;
   public final AsyncBridge impl;


   public BridgeContinuation(AsyncBridge impl, Continuation completion) {
      super(completion);
      this.impl = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping the low bits that select the step to resume.
      this.label |= -2147483648;
      return this.impl.execute(null, this);
   }
}
