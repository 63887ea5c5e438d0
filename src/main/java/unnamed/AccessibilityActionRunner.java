package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

/** Runs actions through the accessibility service, while that service is the connected one. */
public final class AccessibilityActionRunner {
    public final AccessibilityService service;
    public final String ownPackageName;
    /** The budget of the run in progress, if any. */
    public final BudgetSlot runtimeProvider = new BudgetSlot();

    public AccessibilityActionRunner(AccessibilityService service) {
        this.service = service;
        this.ownPackageName = service.getPackageName();
    }

    public static final class BudgetSlot {
        public volatile ResourceBudget value;

        public ResourceBudget current() {
            return this.value;
        }
    }

    public boolean isActive() {
        return PhoneA11yService.instance == this.service;
    }

    /** When the screen last changed (uptime ms); a run begun before a later change is cancelled. */
    public volatile long lastUpdateTime;
    /** The last screen captured through this runner. */
    public volatile NodeSnapshot lastSnapshot;

    public Availability availability() {
        boolean active = isActive();
        return new Availability(active, active ? null : "service_disconnected");
    }

    public boolean isCancelled(long updateTime) {
        return !isActive() || this.lastUpdateTime != updateTime;
    }

    public boolean isCurrentSnapshot(NodeSnapshot snapshot) {
        return this.lastSnapshot == snapshot;
    }

    /** Captures the windows on screen within timeoutMs; keyboard shows whether an input method window was seen. */
    public NodeSnapshot captureScreen(long timeoutMs, boolean refresh) {
        DisplayMetrics metrics = this.service.getResources().getDisplayMetrics();
        IntRect screen = new IntRect(0, 0, metrics.widthPixels, metrics.heightPixels);
        long start = SystemClock.uptimeMillis();
        WindowScan scan = WindowScanner.scanWindows(this.service, screen, null, timeoutMs, null, null);
        ArrayList rawNodes = new ArrayList();
        for (WindowSnapshot window : scan.snapshots) {
            rawNodes.add(new RawNode(String.valueOf(window.id), window.packageName, window.kind, window.tree));
        }
        NodeSnapshot snapshot = new NodeSnapshot(rawNodes, new ArrayList(scan.nodes), scan.hasIme, scan.bounds, scan.topPackage,
                !scan.incomplete, !scan.updated, metrics.widthPixels > metrics.heightPixels, false, null, scan.frontTitle,
                scan.firstWindowId, scan.truncated, new ArrayList(), new ArrayList(), start, SystemClock.uptimeMillis(), 0,
                start, scan.incomplete);
        this.lastSnapshot = snapshot;
        return snapshot;
    }
}
