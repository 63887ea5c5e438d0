package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * The settings that decide which device quirks are in force. A quirk class that is forced on or off
 * is decided by that; any other quirk is in force when the device has it and quirks are enabled on
 * devices that have them.
 */
public final class ImmutableQuirks2 {
    public final boolean enabledWhenDeviceHasQuirk;
    public final Set forceEnabledQuirks;
    public final Set forceDisabledQuirks;

    public ImmutableQuirks2(boolean enabledWhenDeviceHasQuirk, Set forceEnabledQuirks, Set forceDisabledQuirks) {
        this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
        this.forceEnabledQuirks = forceEnabledQuirks != null ? forceEnabledQuirks : Collections.emptySet();
        this.forceDisabledQuirks = forceDisabledQuirks != null ? forceDisabledQuirks : Collections.emptySet();
    }

    /** The default: a quirk is in force exactly on the devices that have it. */
    public static ImmutableQuirks2 withDefaultBehavior() {
        return new ImmutableQuirks2(true, null, null);
    }

    public final boolean isEnabled(Class quirkClass, boolean isDeviceAffected) {
        if (forceEnabledQuirks.contains(quirkClass)) {
            return true;
        }
        if (forceDisabledQuirks.contains(quirkClass)) {
            return false;
        }
        return enabledWhenDeviceHasQuirk && isDeviceAffected;
    }
}
