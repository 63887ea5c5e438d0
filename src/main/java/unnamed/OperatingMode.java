package unnamed;

public abstract class OperatingMode {
  /** The mode's code: 0 and 1 are the standard modes. */
  public int code;

  /**
   * Formats the mode as text, e.g. 3 gives "OperatingMode(mode=3)".
   */
  public static String describe(int mode) {
    return "OperatingMode(mode=" + mode + ")";
  }
}
