/*
 * Value class for a run's collected steps and the flags that gate success. isSuccessful requires
 * every flag to allow it and then counts the steps that returned OK, needing at least three.
 * equals, hashCode and toString all cover the same seven fields in declaration order.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

/**
 * Immutable record of an owner's collected steps and the flags that decide whether it counts as
 * a success.
 */
public final class Snapshot {
  /** The owner this snapshot belongs to. */
  public final SnapshotOwner inspecting;
  /** Steps collected during the run. */
  public final List steps;
  /**
   * Both ended and eligible must be true for the snapshot to count as a success.
   */
  public final boolean ended;
  public final boolean eligible;
  /** Why the snapshot cannot count as a success, or {@code null}. */
  public final EffectError gap;
  /**
   * Either of these being true blocks success, whatever the steps say.
   */
  public final boolean userIntervened;
  public final boolean confirmationUnresolved;

  public Snapshot(
      final SnapshotOwner inspecting,
      final List steps,
      final boolean ended,
      final boolean eligible,
      final EffectError gap,
      final boolean userIntervened,
      final boolean confirmationUnresolved) {
    this.inspecting = inspecting;
    this.steps = steps;
    this.ended = ended;
    this.eligible = eligible;
    this.gap = gap;
    this.userIntervened = userIntervened;
    this.confirmationUnresolved = confirmationUnresolved;
  }

  /** True when all flags allow it and at least three steps returned OK. */
  public boolean isSuccessful() {
    // Any failing flag or a non-null gap returns false without counting the steps.
    if (ended
        && eligible
        && !userIntervened
        && !confirmationUnresolved
        && gap == null) {
      int returnedOk;
      if (steps.isEmpty()) {
        returnedOk = 0;
      } else {
        Iterator iterator = steps.iterator();
        returnedOk = 0;
        while (iterator.hasNext()) {
          // Every element must be a Step. Receipts are compared by reference to RETURNED_OK; a
          // count going negative means it passed Integer.MAX_VALUE, and throwCountOverflow throws,
          // so the throw after it is never reached.
          if (((Step) iterator.next()).receipt == ResultCode.RETURNED_OK && ++returnedOk < 0) {
            CollectionsKt.throwCountOverflow();
            throw null;
          }
        }
      }
      // Receipts OK, failed, OK, OK give three and succeed; only two OK steps give false.
      if (returnedOk >= 3) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof Snapshot)) return false;
    final Snapshot other = (Snapshot) obj;
    // inspecting and steps are compared with equals, gap by reference and the flags by value.
    return inspecting.equals(other.inspecting)
        && steps.equals(other.steps)
        && ended == other.ended
        && eligible == other.eligible
        && gap == other.gap
        && userIntervened == other.userIntervened
        && confirmationUnresolved == other.confirmationUnresolved;
  }

  @Override
  public int hashCode() {
    // Fields are folded with the usual multiplier 31 in declaration order; a null gap contributes
    // 0.
    int hash = inspecting.hashCode();
    hash = 31 * hash + steps.hashCode();
    hash = 31 * hash + Boolean.hashCode(ended);
    hash = 31 * hash + Boolean.hashCode(eligible);
    hash = 31 * hash + (gap != null ? gap.hashCode() : 0);
    hash = 31 * hash + Boolean.hashCode(userIntervened);
    hash = 31 * hash + Boolean.hashCode(confirmationUnresolved);
    return hash;
  }

  @Override
  public String toString() {
    // The inspecting field is printed under the label "owner".
    return "Snapshot(owner="
        + inspecting
        + ", steps="
        + steps
        + ", ended="
        + ended
        + ", eligible="
        + eligible
        + ", gap="
        + gap
        + ", userIntervened="
        + userIntervened
        + ", confirmationUnresolved="
        + confirmationUnresolved
        + ")";
  }
}
