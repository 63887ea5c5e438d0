/*
 * Continuation for a suspending call in CallbackOwner; resuming it stores the outcome and calls
 * owner.resolve again with itself, so resolve can read this object's fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationCallback extends ContinuationImpl {
   public final CallbackOwner owner;
   public ContinuationDelegate delegate;
   public Object result;
   public int bitField;

   public ContinuationCallback(CallbackOwner owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object o) {
      this.result = o;
      // The sign bit of bitField is set on every resume before resolve runs.
      this.bitField |= Integer.MIN_VALUE;
      return this.owner.resolve((ContinuationDelegate)null, false, this);
   }
}
