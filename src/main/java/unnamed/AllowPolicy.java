/*
 * Three allow settings, each paired with a raw integer code of 0, 1 or 2 that matches its
 * declaration order.
 */
package unnamed;

public enum AllowPolicy {
    ALWAYS_ALLOW(0),
    COMPATIBILITY_MODE(1),
    NEVER_ALLOW(2);

    public static final AllowPolicyCompanion Companion = new AllowPolicyCompanion();

    private static final EnumValueList entries = new ArrayEnumValueList(values());

    private final int raw;

    public final int getRaw() {
        return this.raw;
    }

    AllowPolicy(int raw) {
        this.raw = raw;
    }
}
