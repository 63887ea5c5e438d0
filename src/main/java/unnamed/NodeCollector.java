package unnamed;

import android.os.SystemClock;
import android.view.accessibility.AccessibilityNodeInfo;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.util.ArrayList;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Reads the node trees of the windows on screen through the accessibility service. */
public final class NodeCollector {
    private NodeCollector() {
    }

    /**
     * Walks the windows top first, depth first, for at most {@code timeoutMs}, keeping the nodes
     * that {@code nodeFilter} accepts. Windows of {@code ownPackage} (the app's own overlays) are
     * skipped, and so are packages outside {@code packages} when it is given; {@code isCancelled},
     * when given, ends the walk early. The tree's package is that of the first window read;
     * {@code root}, when given, is read instead of the windows.
     */
    public static NodeTree collect(PhoneA11yService service, Function1 nodeFilter, String ownPackage, long timeoutMs,
            Set<String> packages, Function0 isCancelled, AccessibilityNodeInfo root) {
        long deadline = SystemClock.uptimeMillis() + timeoutMs;
        ArrayList<AccessibilityNodeInfo> roots = new ArrayList<>();
        if (root != null) {
            roots.add(root);
        } else {
            roots.addAll(service.windowRoots());
        }
        String packageName = null;
        ArrayList<AccessibilityNodeInfo> nodes = new ArrayList<>();
        for (AccessibilityNodeInfo windowRoot : roots) {
            CharSequence rootPackage = windowRoot.getPackageName();
            String name = rootPackage != null ? rootPackage.toString() : null;
            if (name == null || name.equals(ownPackage) || packages != null && !packages.contains(name)) {
                continue;
            }
            if (packageName == null) {
                packageName = name;
            }
            ArrayList<AccessibilityNodeInfo> pending = new ArrayList<>();
            pending.add(windowRoot);
            while (!pending.isEmpty()) {
                if (SystemClock.uptimeMillis() >= deadline
                        || isCancelled != null && (Boolean) isCancelled.invoke()) {
                    return new NodeTree(packageName, nodes);
                }
                AccessibilityNodeInfo node = pending.remove(pending.size() - 1);
                if ((Boolean) nodeFilter.invoke(node)) {
                    nodes.add(node);
                }
                for (int i = node.getChildCount() - 1; i >= 0; i--) {
                    AccessibilityNodeInfo child = node.getChild(i);
                    if (child != null) {
                        pending.add(child);
                    }
                }
            }
        }
        return new NodeTree(packageName, nodes);
    }
}
