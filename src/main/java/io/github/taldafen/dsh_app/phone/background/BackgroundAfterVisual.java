package io.github.taldafen.dsh_app.phone.background;

import java.util.Set;

import unnamed.CollectionUtils;
import unnamed.ArrayOps;

/** Request rules and legacy field names for the after-visual receipt of a
 *  background action. */
public final class BackgroundAfterVisual {

    /**
     * A fixed set that getLegacyKeys hands out directly.
     */
    private static final Set<String> legacyKeys = ArrayOps.toSet(new String[]{"displayId", "foregroundPkg", "portrait", "appLabel", "secure", "poorTree", "n", "frameNotReady", "imageOmitted", "imageUnavailable", "keyboardUp", "role", "label", "inputLabel", "viewId", "states", "flags", "region", "indent", "bounds", "elementOverflow", "treeComplete", "coordinateScopeVersion", "coordinateScopeKnown", "visualChange"});

    public static final BackgroundAfterVisual INSTANCE = new BackgroundAfterVisual();
    private BackgroundAfterVisual() {}

    public final boolean supported(Object value) {
        // Only a boxed Integer equal to 1 passes; Long 1 or Double 1.0 are rejected.
        return value instanceof Integer && value.equals(1);
    }

    public final Set<String> getLegacyKeys() {
        return legacyKeys;
    }

    /** Always valid when no after-visual is wanted; otherwise the version must be supported and the action one of the listed kinds. */
    public final boolean validRequest(String action, boolean wanted, Object version) {
        if (!wanted) return true;
        // The action is matched case-sensitively against the five kinds, and the set is built
        // again on each call.
        return supported(version) && CollectionUtils.contains(ArrayOps.toSet(new String[]{"tap", "scroll", "key", "text", "coordinate"}), action);
    }
}
