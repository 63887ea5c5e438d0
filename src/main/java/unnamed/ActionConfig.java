/*
 * Holds one action's name, requirement flag, options, description and click callback, all fixed at
 * construction; the mask argument lets a caller fall back to defaults for some of them.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Represents an action to be performed.
 *
 */
public final class ActionConfig {
    public final String name;
    
    public final boolean requires;
    
    public final ActionOptions actionOptions;
    
    public final String description;
    
    public final Function0 onClick;
    
    public ActionConfig(String name, boolean required, ActionOptions options, String description, Function0 onClick, int mask) {
        // Mask bit 0x2 forces false, 0x4 drops the options and 0x8 copies the name into the
        // description; e.g. mask 0xA gives requires false and a description equal to the name.
        boolean required2 = ((mask & 0x2) != 0) ? false : required;
        ActionOptions options2 = ((mask & 0x4) != 0) ? null : options;
        String description2 = ((mask & 0x8) != 0) ? name : description;
        this.name = name;
        this.requires = required2;
        this.actionOptions = options2;
        this.description = description2;
        this.onClick = onClick;
    }
}
