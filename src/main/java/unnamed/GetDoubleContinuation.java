package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetDoubleContinuation extends z40 {
  public Object result;
  public int label;
  public final SharedPreferencesAsyncApiRegistrar registrar;

  public GetDoubleContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
    super(continuation);
    this.registrar = registrar;
  }

  @Override public final Object h(Object result) {
    this.result = result;
    label |= Integer.MIN_VALUE;
    return registrar.getDouble(null, null, this);
  }
}
