/*
 * Holds the state of a suspended getDouble call for SharedPreferencesAsyncApiRegistrar;
 * invokeSuspend saves the resumed value in result and calls getDouble again, passing itself.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetDoubleContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final SharedPreferencesAsyncApiRegistrar registrar;

  public GetDoubleContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
    super(continuation);
    this.registrar = registrar;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the sign bit of label marks this continuation as resumed when getDouble runs again.
    label |= Integer.MIN_VALUE;
    return registrar.getDouble(null, null, this);
  }
}
