package unnamed;

public abstract class OperatingMode {
  /**
   * Formats the mode as text, e.g. 3 gives "OperatingMode(mode=3)".
   */
  public static String describe(int mode) {
    return "OperatingMode(mode=" + mode + ")";
  }
}
