/*
 * Wraps System.currentTimeMillis as a zero-argument function object, so code expecting a Function0
 * can read the wall clock through the shared INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CurrentTimeMillis extends FunctionReferenceBase implements Function0 {
  public static final CurrentTimeMillis INSTANCE = new CurrentTimeMillis(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

  public CurrentTimeMillis(int arity, Class owner, String name, String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }

  @Override
  public final Object invoke() {
    return System.currentTimeMillis();
  }
}
