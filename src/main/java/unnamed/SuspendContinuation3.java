/*
 * Holds the suspended state of AsyncLoader.load (saved locals, step label and last result) and on
 * resumption re-enters load with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation3 extends ContinuationImpl {
   public String L$0;
   public RequestState L$1;
   public Object result;
   public int label;
   public final AsyncLoader owner;


   public SuspendContinuation3(AsyncLoader owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping the low bits that select the step to resume.
      this.label |= -2147483648;
      return this.owner.load(null, this);
   }
}
