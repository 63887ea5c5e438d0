/*
 * Holds one shared AccessibilityChecker, and class loading also reads Setup.INSTANCE.
 */
package unnamed;

public abstract class EngineDefaults {
    public static final AccessibilityChecker defaults = new AccessibilityChecker(22);

    static {
        Setup setup = Setup.INSTANCE;
    }
}
