package unnamed;

import java.util.Locale;

public final class VendorSwitches {
    private VendorSwitches() {
    }

    /** The switch named on the channel ("background", "autostart", "popup"), or null. */
    public static VendorSwitch fromName(String name) {
        if (name == null) {
            return null;
        }
        for (VendorSwitch s : VendorSwitch.values()) {
            if (s.name().equals(name.toUpperCase(Locale.ROOT))) {
                return s;
            }
        }
        return null;
    }
}
