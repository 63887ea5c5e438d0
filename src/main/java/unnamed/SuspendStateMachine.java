/*
 * Continuation holding the fields of a suspended FlowHelpers.collect call. Resuming re-enters
 * collect with this object as its continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendStateMachine extends ContinuationImpl {
   public CollectorState state;
   public ChannelHandle channel;
   public ChunkBuffer buffer;
   public boolean flag;
   public Object result;
   public int label;

   public SuspendStateMachine(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit leaves the low bits of label unchanged.
      this.label |= Integer.MIN_VALUE;
      return FlowHelpers.collect(null, null, false, this);
   }
}
