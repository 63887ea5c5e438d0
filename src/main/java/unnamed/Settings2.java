/*
 * Holds a named setting whose constructor takes a defaults bitmask.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class Settings2 {
    public final String name;
    public final boolean enabled;
    public final PromptAction parent;
    public final String label;
    public final Function0 policy;

    public Settings2(String name, boolean enabled, PromptAction parent, String label, Function0 policy, int defaults) {
        // Bit 2 forces enabled to false, bit 4 clears parent and bit 8 copies name into label.
        // With defaults 10, enabled becomes false and label equals name, while parent is kept.
        enabled = (defaults & 2) != 0 ? false : enabled;
        parent = (defaults & 4) != 0 ? null : parent;
        label = (defaults & 8) != 0 ? name : label;
        this.name = name;
        this.enabled = enabled;
        this.parent = parent;
        this.label = label;
        this.policy = policy;
    }
}
