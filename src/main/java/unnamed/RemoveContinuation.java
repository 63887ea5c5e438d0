/*
 * Kotlin continuation state for the suspending remove call of SharedPreferencesApiRegistrar; on
 * resume it stores the result and calls remove again with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class RemoveContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final SharedPreferencesApiRegistrar registrar;

   public RemoveContinuation(SharedPreferencesApiRegistrar registrar, Continuation continuation) {
      super(continuation);
      this.registrar = registrar;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label marks the call to remove as a resumption with this
      // continuation rather than a fresh call.
      this.label |= Integer.MIN_VALUE;
      return this.registrar.remove(null, this);
   }
}
