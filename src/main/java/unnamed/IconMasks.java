package unnamed;

import java.util.ArrayList;

/**
 * The launcher icon themes a user can pick (ThemeRegistry.themeNames), for the launcher-icon
 * "state" answer.
 */
public final class IconMasks {
    private IconMasks() {
    }

    public static ArrayList available() {
        ArrayList names = new ArrayList();
        for (Object name : ThemeRegistry.themeNames) {
            if (name != null && !((String) name).isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }
}
