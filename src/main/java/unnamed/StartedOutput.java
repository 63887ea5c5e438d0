/*
 * Records one camera output that has started: whether it arrived out of order, its frame number,
 * timestamp, output sequence and number, and the listener to notify. deliver forwards a value to
 * that listener only through a per-instance flag that starts false. A repeated delivery fails an
 * assertion instead of reaching the listener. Equality and hashing use the six constructor fields
 * and ignore the flag.
 */
package unnamed;

public final class StartedOutput {

  public final boolean isOutOfOrder;

  public final long cameraFrameNumber;

  public final long cameraTimestamp;

  public final long cameraOutputSequence;

  public final long cameraOutputNumber;

  public final OutputListener outputListener;

  /**
   * Each instance gets its own flag, so delivery state is never shared between outputs.
   */
  public final IntFlagBox completedFlag;

  public StartedOutput(
      boolean isOutOfOrder, long cameraFrameNumber, long cameraTimestamp,
          long cameraOutputSequence, long cameraOutputNumber, OutputListener outputListener) {
    this.isOutOfOrder = isOutOfOrder;
    this.cameraFrameNumber = cameraFrameNumber;
    this.cameraTimestamp = cameraTimestamp;
    this.cameraOutputSequence = cameraOutputSequence;
    this.cameraOutputNumber = cameraOutputNumber;
    this.outputListener = outputListener;
    this.completedFlag = ValueBoxes.boxBoolean(false);
  }

  /**
   * The parameter cameraOutputSequence shadows the field; the error message prints the field first
   * and the parameter after "for".
   */
  public void deliver(long cameraOutputSequence, Object outputValue) {
    if (completedFlag.markOnce()) {
      outputListener.onOutput(outputValue);
    } else {
      Assertions.fail(
          ResultFactory2.appendAndBuild(
              new StringBuilder("Output ")
                  .append(this.cameraOutputSequence)
                  .append("")
                  .append((Object) FrameId.describeFrame(cameraFrameNumber))
                  .append(" for "),
              cameraOutputSequence,
              " was completed multiple times!"));
    }
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof StartedOutput)) {
      return false;
    }
    StartedOutput startedOutput = (StartedOutput) other;
    return this.isOutOfOrder == startedOutput.isOutOfOrder
        && this.cameraFrameNumber == startedOutput.cameraFrameNumber
        && this.cameraTimestamp == startedOutput.cameraTimestamp
        && this.cameraOutputSequence == startedOutput.cameraOutputSequence
        && this.cameraOutputNumber == startedOutput.cameraOutputNumber
        && Objects2.areEqual(this.outputListener, startedOutput.outputListener);
  }

  @Override
  public int hashCode() {
    // Boolean.hashCode gives 1231 for true and 1237 for false, so an out-of-order output starts at
    // 1231 * 31 = 38161 before the four longs are folded in.
    int hash = Boolean.hashCode(this.isOutOfOrder) * 31;
    hash = CoreUtils.combineHash(this.cameraFrameNumber, hash, 31);
    hash = CoreUtils.combineHash(this.cameraTimestamp, hash, 31);
    hash = CoreUtils.combineHash(this.cameraOutputSequence, hash, 31);
    hash = CoreUtils.combineHash(this.cameraOutputNumber, hash, 31);
    // The listener's hash is added last, after all four longs are combined.
    return outputListener.hashCode() + hash;
  }

  @Override
  public String toString() {
    return "StartedOutput(isOutOfOrder="
        + this.isOutOfOrder
        + ", cameraFrameNumber="
        + FrameId.describeFrame(cameraFrameNumber)
        + ", cameraTimestamp="
        + String.valueOf("CameraTimestamp(value=" + cameraTimestamp + ")")
        + ", cameraOutputSequence="
        + cameraOutputSequence
        + ", cameraOutputNumber="
        + cameraOutputNumber
        + ", outputListener="
        + outputListener
        + ")";
  }
}
