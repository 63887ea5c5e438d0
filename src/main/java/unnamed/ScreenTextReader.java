package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Reads what the screen shows through the connected accessibility service, for the companion's
 * view of the screen: the visible nodes, whether the app in front may be read, and whether it is
 * still busy (a progress indicator is on screen). Released when the service goes away.
 */
public final class ScreenTextReader {
    public final PhoneA11yService service;
    public volatile boolean released;

    public ScreenTextReader(PhoneA11yService service) {
        this.service = service;
    }

    /** Keeps the nodes that are shown to the user. */
    public final Function1 nodeFilter() {
        return node -> ((AccessibilityNodeInfo) node).isVisibleToUser();
    }

    /** The app in front may be read: known, and allowed by the same rule as the projection. */
    public final boolean isAllowed(NodeTree tree, PhoneControl control, Set allowedPackages) {
        return tree.packageName != null && DatabaseHelper.isPackageAllowed(control, allowedPackages, tree.packageName);
    }

    /** True while a progress indicator is shown, false when none is, null for an empty screen. */
    public final Boolean isBusy(NodeTree tree) {
        if (tree.nodes.isEmpty()) {
            return null;
        }
        for (AccessibilityNodeInfo node : tree.nodes) {
            CharSequence className = node.getClassName();
            if (className != null && className.toString().endsWith("ProgressBar")) {
                return true;
            }
        }
        return false;
    }
}
