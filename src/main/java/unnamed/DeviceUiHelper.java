package unnamed;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The accessibility service's debug probe: commands sent to it by broadcast (CommandReceiver kind
 * 0) run one at a time, in order, on its executor (ProbeTask kind 0).
 */
public final class DeviceUiHelper {
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("dsh-a11y-probe", 0));
    /** Where each command's report (last.txt) and screenshot (last.jpg) are written. */
    public File dumpDir;
    /** The accessibility service the probe runs in, its phone controller and its overlay. */
    public PhoneA11yService service;
    public PhoneOperations controller;
    public OverlayController overlay;

    /** One line per window the service sees: id, type, layer, title and package. */
    public final String describeWindows() {
        StringBuilder out = new StringBuilder();
        for (android.view.accessibility.AccessibilityWindowInfo window : this.service.getWindows()) {
            android.view.accessibility.AccessibilityNodeInfo root = window.getRoot();
            out.append(window.getId()).append(" type=").append(window.getType()).append(" layer=").append(window.getLayer())
                    .append(" title=").append(window.getTitle()).append(" pkg=").append(root != null ? root.getPackageName() : null).append('\n');
        }
        return out.toString();
    }

    /** An action's outcome as the probe reports it. */
    public static String formatResult(ActionResult2 result) {
        return "ok=" + result.succeeded + " msg=" + result.message;
    }
}
