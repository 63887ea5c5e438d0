package unnamed;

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
  public final List collectedSteps;
  public final boolean explorationEnded;
  public final boolean solidTrio;
  /** Why the snapshot cannot count as a success, or {@code null}. */
  public final EffectError recorderGap;
  public final boolean userTookOver;
  public final boolean confirmationUnresolved;

  public Snapshot(
      final SnapshotOwner inspecting,
      final List collectedSteps,
      final boolean explorationEnded,
      final boolean solidTrio,
      final EffectError recorderGap,
      final boolean userTookOver,
      final boolean confirmationUnresolved) {
    this.inspecting = inspecting;
    this.collectedSteps = collectedSteps;
    this.explorationEnded = explorationEnded;
    this.solidTrio = solidTrio;
    this.recorderGap = recorderGap;
    this.userTookOver = userTookOver;
    this.confirmationUnresolved = confirmationUnresolved;
  }

  /** True when all flags allow it and at least three steps returned OK. */
  public boolean isSuccessful() {
    if (explorationEnded
        && solidTrio
        && !userTookOver
        && !confirmationUnresolved
        && recorderGap == null) {
      int returnedOk;
      if (collectedSteps.isEmpty()) {
        returnedOk = 0;
      } else {
        Iterator iterator = collectedSteps.iterator();
        returnedOk = 0;
        while (iterator.hasNext()) {
          if (((Step) iterator.next()).outcome == StepOutcome.RETURNED_OK && ++returnedOk < 0) {
            CollectionsKt__CollectionsKt.throwCountOverflow();
            throw null;
          }
        }
      }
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
    return inspecting.equals(other.inspecting)
        && collectedSteps.equals(other.collectedSteps)
        && explorationEnded == other.explorationEnded
        && solidTrio == other.solidTrio
        && recorderGap == other.recorderGap
        && userTookOver == other.userTookOver
        && confirmationUnresolved == other.confirmationUnresolved;
  }

  @Override
  public int hashCode() {
    int hash = inspecting.hashCode();
    hash = 31 * hash + collectedSteps.hashCode();
    hash = 31 * hash + Boolean.hashCode(explorationEnded);
    hash = 31 * hash + Boolean.hashCode(solidTrio);
    hash = 31 * hash + (recorderGap != null ? recorderGap.hashCode() : 0);
    hash = 31 * hash + Boolean.hashCode(userTookOver);
    hash = 31 * hash + Boolean.hashCode(confirmationUnresolved);
    return hash;
  }

  @Override
  public String toString() {
    return "Snapshot(owner="
        + inspecting
        + ", steps="
        + collectedSteps
        + ", ended="
        + explorationEnded
        + ", eligible="
        + solidTrio
        + ", gap="
        + recorderGap
        + ", userIntervened="
        + userTookOver
        + ", confirmationUnresolved="
        + confirmationUnresolved
        + ")";
  }
}
