/*
 * Continuation state for PluginBridge.runSuspending that also holds a pendingValue field; on
 * resume it stores the result and calls runSuspending again with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendCallState extends ContinuationImpl {
   public Object result;
   public int label;
   public final PluginBridge registrar;
   public PendingValue pendingValue;

   public SuspendCallState(PluginBridge registrar, Continuation continuation) {
      super(continuation);
      this.registrar = registrar;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label marks the call as a resumption with this continuation.
      this.label |= Integer.MIN_VALUE;
      return this.registrar.runSuspending(null, this);
   }
}
