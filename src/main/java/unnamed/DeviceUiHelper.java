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

    /**
     * Ends the current task of the session {@code session} (null: the app's own chat) and, with
     * reopen, opens that session's screen in the app again (host names the companion's host).
     */
    public final String finishSession(String session, String host, boolean reopen) {
        PhoneControl control = PhoneControl.Companion.get(this.service);
        boolean finished = false;
        for (PhoneTask task : control.taskQueue.currentTasks()) {
            if (java.util.Objects.equals(task.key, session)) {
                PhoneTaskEntry entry = control.taskQueue.find(task.id);
                if (entry != null) {
                    finished = control.stopTask(entry.queue, task, "finish");
                }
            }
        }
        if (reopen) {
            android.content.Intent intent = session != null ? EntryIntents.forSession(this.service, session, host) : EntryIntents.forApp(this.service);
            this.service.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return "finished=" + finished + " reopen=" + reopen;
    }

    /**
     * Clicks the "Allow" button of a system dialog through the service: the first node whose text
     * is Allow (or 允许), or with relax one whose text contains it, or its nearest clickable parent.
     */
    public final String tapAllowButton(boolean relax) {
        for (android.view.accessibility.AccessibilityWindowInfo window : this.service.getWindows()) {
            android.view.accessibility.AccessibilityNodeInfo root = window.getRoot();
            if (root == null) {
                continue;
            }
            for (String label : new String[]{"Allow", "\u5141\u8bb8"}) {
                for (android.view.accessibility.AccessibilityNodeInfo node : root.findAccessibilityNodeInfosByText(label)) {
                    CharSequence text = node.getText();
                    if (!relax && (text == null || !text.toString().trim().equalsIgnoreCase(label))) {
                        continue;
                    }
                    android.view.accessibility.AccessibilityNodeInfo target = node;
                    while (target != null && !target.isClickable()) {
                        target = target.getParent();
                    }
                    if (target != null) {
                        boolean clicked = target.performAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK);
                        return "clicked=" + clicked + " text=" + text + " window=" + window.getId();
                    }
                }
            }
        }
        return "clicked=false no allow button";
    }

    /** An action's outcome as the probe reports it. */
    public static String formatResult(ActionResult2 result) {
        return "ok=" + result.succeeded + " msg=" + result.message;
    }
}
