/*
 * Holds a single shared DefaultConfig instance, created when the class initializes.
 */
package unnamed;

public abstract class ConstantsHolder2 {

  public static final DefaultConfig DEFAULT_INSTANCE = new DefaultConfig();
}
