/*
 * Keeps two parallel arrays of the same length, pairing each slot's value with its handle; both
 * start all null.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Per-slot values together with their handles. */
public final class PendingArgs {
  public final Object[] values;
  public final HandleRef[] handles;

  public PendingArgs(int count, CoroutineContext owner) {
    values = new Object[count];
    handles = new HandleRef[count];
  }
}
