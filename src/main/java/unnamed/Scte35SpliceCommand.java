package unnamed;

/** Base class for SCTE-35 splice commands. */
public abstract class Scte35SpliceCommand implements AlternateGroupKey {
  @Override
  public String toString() {
    return "SCTE-35 splice command: type=" + getClass().getSimpleName();
  }
}
