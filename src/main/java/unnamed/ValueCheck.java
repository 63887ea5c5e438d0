/*
 * Carries a value and tag checked under a CheckMode. resolve logs it, ignores it or throws a
 * prepared exception, and check returns this instance unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.util.Log;

public final class ValueCheck extends CheckResult {
  public final Object value;
  public final String tag;
  public final CheckMode mode;
  public final ValueCheckException error;

  public ValueCheck(Object value, String tag, StoreFactory store, CheckMode mode) {
    super();
    this.value = value;
    this.tag = tag;
    this.mode = mode;
    // The exception is built here, so its stack trace records where the check was created, not
    // where resolve later runs; the trace is then passed through ToolRegistry.drop with 2 and
    // stored back.
    this.error = new ValueCheckException(tag + " value: " + value);
    StackTraceElement[] stackTrace = error.getStackTrace();
    stackTrace = (StackTraceElement[]) ToolRegistry.drop(stackTrace, 2).toArray(new StackTraceElement[0]);
    error.setStackTrace(stackTrace);
  }

  @Override
  public final Object resolve() {
    switch (mode) {
      // LOG writes the same text as the exception message at debug level, with an empty tag.
      case LOG:
        Log.d("", tag + " value: " + value);
        return null;
      case QUIET:
        return null;
      case STRICT:
        throw sneakyThrow(error);
      default:
        Assertions.unreachable();
        return null;
    }
  }

  @Override
  public final CheckResult check(String str, Function1 mapper) {
    return this;
  }

  // Rethrows the throwable without having to declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
