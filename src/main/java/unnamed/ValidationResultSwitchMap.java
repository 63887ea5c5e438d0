/*
 * Translates each ValidationResult ordinal into a fixed case number from 1 to 7, so switches keep
 * working if the enum's order changes.
 */
package unnamed;

public abstract class ValidationResultSwitchMap {
  public static final int[] $SwitchMap$unnamed$ValidationResult = new int[ValidationResult.values().length];

  static {
    // Each entry is guarded on its own: a constant missing at runtime raises NoSuchFieldError,
    // which leaves only its slot at 0 while the others are still filled.
    try {
      $SwitchMap$unnamed$ValidationResult[ValidationResult.DATE_INVALID.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ValidationResult[ValidationResult.EXPIRED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ValidationResult[ValidationResult.ID_MISMATCH.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ValidationResult[ValidationResult.INVALID.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ValidationResult[ValidationResult.NOT_YET_VALID.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ValidationResult[ValidationResult.UNTRUSTED.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ValidationResult[ValidationResult.UNKNOWN.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
  }
}
