package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;
import io.github.taldafen.dsh_app.phone.background.Element;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.background.Proto;
import io.github.taldafen.dsh_app.phone.background.Reasons;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The engine that runs the catalogue's phone tools for the tool server ({@link PhoneControl#loader}):
 * a name outside the catalogue and any tool while phone control is off are refused; apps and
 * clipboard, open, intent, notify and calendar_list run on the system layer ({@link AppIntentLauncher});
 * screen, tap, type, scroll, key, tap_xy and collect on the main screen through {@link PhoneA11yService},
 * open (background:true), screen (background:true), tap and type with b ids on the task's {@link BackgroundDisplay};
 * android_shell on the shell controller and handoff on the prompt manager, with the messages and rules
 * of {@link PhoneActionExecutor}; run and the remote_* tools have no engine in this build and answer
 * with an error that says so.
 */
public final class PhoneToolEngine implements ToolExecutor {
    public final PhoneControl control;
    public final AppIntentLauncher system;

    public PhoneToolEngine(PhoneControl control) {
        this.control = control;
        this.system = new AppIntentLauncher(control.context);
    }

    /**
     * The phone tool server of control: it lists task and the catalogue, hides task until an
     * operator model is set, runs diagnostics on the diagnostics collector and every other tool
     * through control's engine, and writes its lines to the runtime's log.
     */
    public static PhoneBridge bridge(PhoneControl control) {
        ArrayList tools = new ArrayList();
        tools.add(ToolCatalog.TASK.toMap());
        for (ToolSpec spec : ToolCatalog.TOOLS) {
            tools.add(spec.toMap());
        }
        JsonRpcHandler handler = new JsonRpcHandler(tools, new ThreeArgFunction2(control, 1),
                (args, caller) -> new BridgeActionTask(control, args, caller, 23).invoke(),
                new ConnectionListener(1, control, PhoneControl.class, "unavailableTool",
                        "unavailableTool(Ljava/lang/String;)Lunnamed/ToolOutcome;", 0, 17));
        Function1 log = line -> {
            DshRuntime runtime = DshRuntime.instance;
            if (runtime != null) {
                runtime.logLine((String) line, "system", (String) line);
            }
            return Unit.INSTANCE;
        };
        return new PhoneBridge(handler, log, log, log, null);
    }

    /** A tool runs among the controller's tasks. */
    @Override
    public LoaderTask prepare(Object owner, Object request) {
        return control.taskQueue;
    }

    @Override
    public ToolOutcome fetch(LoaderTask task, String tool, Map arguments, boolean confirmed) {
        List<String> names = ToolCatalog.TOOL_NAMES;
        if (!names.contains(tool) && !tool.equals("task")) {
            return new ToolOutcome(12, "\u6ca1\u6709\u8fd9\u4e2a\u624b\u673a\u5de5\u5177\uff1a" + tool + "\u3002\u53ef\u7528\uff1a"
                    + String.join("\u3001", names), true);
        }
        if (!PhoneControl.Companion.isEnabled(control.context)) {
            return new ToolOutcome(12,
                    "\u624b\u673a\u64cd\u63a7\u5df2\u5728 DSH \u8bbe\u7f6e\u91cc\u5173\u95ed\u3002\u8bf7\u7528\u6237\u5728 \u8bbe\u7f6e \u2192 \u624b\u673a\u64cd\u63a7 \u91cc\u6253\u5f00\u540e\u91cd\u542f\u5f15\u64ce\u3002",
                    true);
        }
        try {
            switch (tool) {
                case "apps":
                    return apps(arguments.get("query") instanceof String ? (String) arguments.get("query") : null);
                case "clipboard":
                    return clipboard(arguments);
                case "screen":
                    return readScreen(arguments);
                case "tap":
                case "type":
                case "scroll":
                    return performGesture(tool, arguments);
                case "key":
                    return pressKey(arguments);
                case "open":
                    return open(arguments);
                case "intent":
                    return intent(arguments);
                case "notify":
                    return notifyUser(arguments);
                case "android_shell":
                    return androidShell(arguments);
                case "calendar_list":
                    return listCalendar(arguments);
                case "handoff":
                    return handoff(arguments);
                case "tap_xy":
                    return tapXy(arguments);
                case "collect":
                    return collect(arguments);
                default:
                    return new ToolOutcome(12, "The phone tool " + tool + " has no engine in this build.", true);
            }
        } catch (InterruptedException e) {
            // A stopped call keeps its interrupt for the caller and tells the model it was stopped.
            Thread.currentThread().interrupt();
            return new ToolOutcome(12, "\u4f60\u505c\u6b62\u4e86\u672c\u8f6e\u624b\u673a\u64cd\u4f5c\uff0c\u672c\u8f6e\u4e0d\u518d\u6267\u884c\u624b\u673a\u52a8\u4f5c\uff1b\u4e0b\u4e00\u8f6e\u4f1a\u6062\u590d\uff0c\u5c4a\u65f6\u4f1a\u91cd\u65b0\u5411\u4f60\u786e\u8ba4\u3002", true);
        }
    }

    /**
     * The launchable apps but this one, as "label · package" lines (at most 150), those whose
     * label (case and spaces ignored) or package holds the query when one is given.
     */
    public final ToolOutcome apps(String query) {
        ArrayList<AppInfo> matches = new ArrayList<>();
        String needle = query == null || query.trim().isEmpty() ? null : query.trim().toLowerCase(Locale.ROOT).replace(" ", "");
        for (AppInfo app : system.getLaunchableApps()) {
            if (app.identity.packageName.equals(control.context.getPackageName())) {
                continue;
            }
            if (needle == null || app.label.toLowerCase(Locale.ROOT).replace(" ", "").contains(needle)
                    || app.identity.packageName.toLowerCase(Locale.ROOT).contains(needle)) {
                matches.add(app);
            }
        }
        matches.sort((a, b) -> a.label.compareToIgnoreCase(b.label));
        if (matches.isEmpty()) {
            return new ToolOutcome(12, query == null ? "\u6ca1\u8bfb\u5230\u5e94\u7528\u5217\u8868\u3002"
                    : "\u6ca1\u6709\u627e\u5230\u540d\u79f0\u6216\u5305\u540d\u542b\u300c" + query + "\u300d\u7684\u5e94\u7528\u3002", false);
        }
        StringBuilder text = new StringBuilder(query == null ? "\u5171 " + matches.size() + " \u4e2a\u5e94\u7528"
                : "\u5339\u914d\u300c" + query + "\u300d\u7684\u5e94\u7528 " + matches.size() + " \u4e2a");
        text.append("\uff08\u540d\u79f0 \u00b7 \u5305\u540d\uff09\uff1a");
        for (AppInfo app : matches.subList(0, Math.min(150, matches.size()))) {
            text.append('\n').append(app.label).append(" \u00b7 ").append(app.identity.packageName);
        }
        if (matches.size() > 150) {
            text.append("\n\u2026\u53e6\u6709 ").append(matches.size() - 150).append(" \u4e2a\uff0c\u7528 query \u7f29\u5c0f\u8303\u56f4");
        }
        return new ToolOutcome(12, text.toString(), false);
    }

    /** Writes set (a string or number, at most 100000 chars) or, with get:true, reads the clipboard; never both. */
    public final ToolOutcome clipboard(Map arguments) throws InterruptedException {
        Object rawSet = arguments.get("set");
        String toWrite = rawSet instanceof String || rawSet instanceof Number ? rawSet.toString() : null;
        boolean read = Boolean.TRUE.equals(arguments.get("get"));
        if (toWrite != null && read) {
            return new ToolOutcome(12, "clipboard \u7684 set \u548c get \u4e00\u6b21\u53ea\u80fd\u7528\u4e00\u4e2a\u3002", true);
        }
        if (toWrite != null) {
            if (toWrite.length() > 100000) {
                return new ToolOutcome(12, "\u5185\u5bb9\u592a\u957f\uff08\u8d85\u8fc7 10 \u4e07\u5b57\uff09\u3002", true);
            }
            return Boolean.TRUE.equals(system.runOnMainThread(new DispatchTask6(system, toWrite, 26)))
                    ? new ToolOutcome(12, "\u5df2\u5199\u5165\u526a\u8d34\u677f\uff08" + toWrite.length() + " \u5b57\uff09\u3002", false)
                    : new ToolOutcome(12, "\u5199\u526a\u8d34\u677f\u5931\u8d25\u3002", true);
        }
        if (!read) {
            return new ToolOutcome(12, "clipboard \u9700\u8981 set\uff08\u5199\u5165\u6587\u5b57\uff09\u6216 get:true\uff08\u8bfb\u53d6\uff09\u3002", true);
        }
        // Android 10 and later let only the foreground app read the clipboard.
        boolean inForeground = MainActivity.isForeground;
        Object clip = system.runOnMainThread(() -> {
            ClipData data = ((ClipboardManager) control.context.getSystemService("clipboard")).getPrimaryClip();
            CharSequence text = data != null && data.getItemCount() > 0 ? data.getItemAt(0).coerceToText(control.context) : null;
            return text != null ? text.toString() : null;
        });
        String text = (String) clip;
        if (text != null && !text.isEmpty()) {
            return new ToolOutcome(12, "\u526a\u8d34\u677f\u5185\u5bb9\uff1a\n" + text, false);
        }
        if (!inForeground && Build.VERSION.SDK_INT >= 29) {
            return new ToolOutcome(12,
                    "\u8bfb\u4e0d\u5230\u526a\u8d34\u677f\uff1a\u7cfb\u7edf\u53ea\u5141\u8bb8\u524d\u53f0\u5e94\u7528\u8bfb\uff0cDSH \u4e0d\u5728\u524d\u53f0\u3002\u8bf7\u7528\u6237\u5207\u56de DSH \u518d\u8bf4\uff0c\u6216\u76f4\u63a5\u628a\u5185\u5bb9\u53d1\u7ed9\u4f60\u3002",
                    true);
        }
        return new ToolOutcome(12, "\u526a\u8d34\u677f\u662f\u7a7a\u7684\u3002", false);
    }

    /** The main screen last read: its id (s1, s2, ...) and its elements, number n at index n - 1. */
    private int screenCount;
    private String screenId;
    private List<AccessibilityNodeInfo> elements = new ArrayList<>();

    private static String string(Map arguments, String key) {
        Object value = arguments.get(key);
        return value instanceof String ? (String) value : null;
    }

    private static Integer integer(Map arguments, String key) {
        Object value = arguments.get(key);
        return value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())
                ? ((Number) value).intValue() : null;
    }

    private static String ellipsize(int max, String text) {
        return text.length() <= max ? text : text.substring(0, max) + "\u2026";
    }

    /** As PhoneActionExecutor.parseScreen: null when the id names a screen (s7 main, b3 background), else the message. */
    private static String parseScreen(String screenId, String argName) {
        if (screenId == null) {
            return "\u7f3a\u5c11 " + argName + "\uff08\u5c4f\u5e55\u53f7\uff0c\u5982 s7\uff09\u3002\u5148\u8c03\u7528 screen \u62ff\u5230\u5c4f\u5e55\u53f7\u3002";
        }
        if (screenId.matches("[sb][0-9]+")) {
            return null;
        }
        return "\u5c4f\u5e55\u53f7\u300c" + screenId
                + "\u300d\u4e0d\u5bf9\uff1a\u4e3b\u5c4f\u4ee5 s \u5f00\u5934\uff08\u5982 s7\uff09\uff0c\u540e\u53f0\u5c4f\u4ee5 b \u5f00\u5934\uff08\u5982 b3\uff09\u3002\u5148\u8c03\u7528 screen \u62ff\u5230\u5c4f\u5e55\u53f7\u3002";
    }

    private static ToolOutcome locked() {
        return new ToolOutcome(12, "\u624b\u673a\u9501\u7740\u5c4f\uff0cDSH \u4e0d\u5728\u9501\u5c4f\u72b6\u6001\u4e0b\u64cd\u4f5c\u3002\u8bf7\u7528\u6237\u89e3\u9501\u540e\u518d\u8bf4\u4e00\u58f0\u3002", true);
    }

    /** As PhoneActionExecutor.unavailableMessage for the main screen: the service is enabled but not connected, or off. */
    private ToolOutcome unavailable() {
        String enabled = Settings.Secure.getString(control.context.getContentResolver(), "enabled_accessibility_services");
        return new ToolOutcome(12, enabled != null && enabled.contains(control.context.getPackageName())
                ? "\u65e0\u969c\u788d\u670d\u52a1\u6ca1\u8fde\u4e0a\uff08\u88ab\u7cfb\u7edf\u5173\u4e86\u6216\u8fd8\u5728\u542f\u52a8\uff09\uff1a\u5df2\u901a\u77e5\u7528\u6237\u5230\u7cfb\u7edf\u8bbe\u7f6e\u91cd\u65b0\u6253\u5f00\u3002\u4ecd\u53ef\u8c03\u7528 apps / open / intent / notify / clipboard / calendar_list\u3002"
                : "\u65e0\u969c\u788d\u6ca1\u5f00\uff0c\u6682\u65f6\u770b\u4e0d\u4e86\u5c4f\u5e55\uff1a\u5df2\u8bf7\u7528\u6237\u5728 \u7cfb\u7edf\u8bbe\u7f6e \u2192 \u65e0\u969c\u788d \u91cc\u6253\u5f00\u300cDSH \u624b\u673a\u64cd\u63a7\u300d\uff0c\u6253\u5f00\u540e\u518d\u8bfb\u5c4f\u5c31\u884c\u3002\u4ecd\u53ef\u8c03\u7528 apps / open / intent / notify / clipboard / calendar_list\u3002",
                true);
    }

    /** The background display has no scroll, long press, submit, key, coordinate gesture or collect here. */
    private static ToolOutcome noBackground() {
        return new ToolOutcome(12, "\u540e\u53f0\u5c4f\u53ea\u652f\u6301 open\u3001screen\u3001tap \u548c type\uff1b\u8fd9\u4e2a\u64cd\u4f5c\u8bf7\u5728\u4e3b\u5c4f\uff08s \u5c4f\u5e55\u53f7\uff09\u4e0a\u505a\u3002", true);
    }

    /** Reads the main screen, or with the background flag the task's background display. */
    public final ToolOutcome readScreen(Map arguments) throws InterruptedException {
        if (Boolean.TRUE.equals(arguments.get("background"))) {
            return control.isDeviceLocked() ? locked() : readBackground(null);
        }
        PhoneA11yService service = PhoneA11yService.instance;
        if (service == null) {
            return unavailable();
        }
        if (control.isDeviceLocked()) {
            return locked();
        }
        return observe(service, Boolean.TRUE.equals(arguments.get("detail")), Boolean.TRUE.equals(arguments.get("image")));
    }

    /**
     * Reads the windows on screen as a new screen id: one line per visible element that shows
     * text or takes an action, "[n] class「text」" with its actions (and bounds with detail);
     * password text is masked. An app the user's policies deny is not read.
     */
    private synchronized ToolOutcome observe(PhoneA11yService service, boolean detail, boolean image) throws InterruptedException {
        ArrayList<AccessibilityNodeInfo> shown = new ArrayList<>();
        StringBuilder lines = new StringBuilder();
        String packageName = null;
        for (AccessibilityNodeInfo node : service.readNodes()) {
            if (packageName == null && node.getPackageName() != null) {
                packageName = node.getPackageName().toString();
            }
            if (!node.isVisibleToUser()) {
                continue;
            }
            CharSequence text = node.getText();
            CharSequence description = node.getContentDescription();
            String label = text != null && text.toString().trim().length() > 0 ? (node.isPassword() ? "\u2022\u2022\u2022\u2022" : text.toString())
                    : description != null && description.toString().trim().length() > 0 ? description.toString() : null;
            boolean acts = node.isClickable() || node.isLongClickable() || node.isEditable() || node.isScrollable() || node.isCheckable();
            if (label == null && !acts) {
                continue;
            }
            shown.add(node);
            CharSequence className = node.getClassName();
            String kind = className == null ? "View" : className.toString().substring(className.toString().lastIndexOf('.') + 1);
            lines.append("\n[").append(shown.size()).append("] ").append(kind);
            if (label != null) {
                lines.append("\u300c").append(ellipsize(80, label.replace('\n', ' '))).append("\u300d");
            }
            if (node.isEditable()) {
                lines.append(" \u53ef\u8f93\u5165");
            } else if (node.isClickable()) {
                lines.append(" \u53ef\u70b9");
            }
            if (node.isScrollable()) {
                lines.append(" \u53ef\u6eda\u52a8");
            }
            if (node.isCheckable()) {
                lines.append(node.isChecked() ? " \u5df2\u9009\u4e2d" : " \u672a\u9009\u4e2d");
            }
            if (detail) {
                Rect bounds = new Rect();
                node.getBoundsInScreen(bounds);
                lines.append(" (").append(bounds.left).append(',').append(bounds.top).append(',')
                        .append(bounds.right).append(',').append(bounds.bottom).append(')');
            }
        }
        PhonePolicies policies = control.policies;
        if (packageName != null && policies != null && policies.denyPackages.contains(packageName)) {
            screenId = null;
            elements = new ArrayList<>();
            return new ToolOutcome(12, "\u6ca1\u6709\u8bfb\u53d6\u8fd9\u4e2a\u5c4f\u5e55\u7684\u5185\u5bb9\u3002", true);
        }
        screenId = "s" + ++screenCount;
        elements = shown;
        String label = packageName != null ? control.appLabel(packageName) : null;
        String text = "\u5c4f\u5e55 " + screenId + (packageName != null ? " \u00b7 " + (label != null ? label + "\uff08" + packageName + "\uff09" : packageName) : "")
                + (shown.isEmpty() ? "\n\uff08\u6ca1\u6709\u8bfb\u5230\u5143\u7d20\uff09" : lines.toString());
        Bitmap shot = image ? service.screenshot() : null;
        if (shot == null) {
            return new ToolOutcome(12, text, false);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        imageScreenId = screenId;
        imageTakenAt = android.os.SystemClock.elapsedRealtime();
        return new ToolOutcome(text, false, jpeg.toByteArray(), "image/jpeg", Collections.emptyList(), null, null, false);
    }

    /** As PhoneActionExecutor.staleResult: nothing ran; a fresh screen comes with the answer when it can be read. */
    private ToolOutcome stale(PhoneA11yService service, String id) throws InterruptedException {
        return stale(observe(service, false, false), id);
    }

    private static ToolOutcome stale(ToolOutcome fresh, String id) {
        return new ToolOutcome(12, fresh.isError
                ? "\u5c4f\u5e55 " + id + " \u5df2\u7ecf\u8fc7\u671f\uff0c\u6216\u8005\u8fd9\u4e2a\u5143\u7d20\u53d8\u4e86\uff0c\u6ca1\u6709\u6267\u884c\u3002\u8bf7\u91cd\u65b0\u89c2\u5bdf\u540e\u518d\u64cd\u4f5c\u3002"
                : "\u5c4f\u5e55 " + id + " \u5df2\u7ecf\u8fc7\u671f\uff0c\u6216\u8005\u8fd9\u4e2a\u5143\u7d20\u53d8\u4e86\uff0c\u6ca1\u6709\u6267\u884c\u3002\u6309\u4e0b\u9762\u7684\u65b0\u5c4f\u5e55\u91cd\u65b0\u9009\u3002\n\n" + fresh.text,
                true);
    }

    /** The message, then the screen read after the action (when it can be read). */
    private ToolOutcome after(PhoneA11yService service, String message) throws InterruptedException {
        ToolOutcome fresh = observe(service, false, false);
        return new ToolOutcome(12, fresh.isError ? message : message + "\n\n" + fresh.text, false);
    }

    /**
     * tap, type and scroll on an element of the last main screen, by its number or its exact
     * visible text (the screen id may then be left out); an id of an older screen is stale.
     */
    public final ToolOutcome performGesture(String tool, Map arguments) throws InterruptedException {
        String screen = string(arguments, "screen");
        Integer id = integer(arguments, "id");
        String byText = string(arguments, tool.equals("type") ? "target_text" : "text");
        if (screen == null && byText != null && id == null) {
            screen = screenId;
        }
        String bad = parseScreen(screen, "screen");
        if (bad != null) {
            return new ToolOutcome(12, bad, true);
        }
        String typed = null;
        String direction = null;
        if (tool.equals("type")) {
            if (id == null && byText == null) {
                return new ToolOutcome(12, "type \u9700\u8981 id\uff08\u8f93\u5165\u6846\u7f16\u53f7\uff09\u3002", true);
            }
            Object raw = arguments.get("text");
            typed = raw instanceof String || raw instanceof Number ? raw.toString() : null;
            if (typed == null) {
                return new ToolOutcome(12, "type \u9700\u8981 text\u3002", true);
            }
        } else if (tool.equals("tap")) {
            if (id == null && byText == null) {
                return new ToolOutcome(12, "tap \u9700\u8981 id\uff08\u5143\u7d20\u7f16\u53f7\uff09\u3002", true);
            }
        } else {
            direction = string(arguments, "direction");
            direction = direction != null ? direction.toLowerCase(Locale.ROOT) : null;
            if (!"up".equals(direction) && !"down".equals(direction) && !"left".equals(direction) && !"right".equals(direction)) {
                return new ToolOutcome(12, "scroll \u9700\u8981 direction\uff1aup / down / left / right\u3002", true);
            }
        }
        if (screen.startsWith("b")) {
            return tool.equals("scroll") || Boolean.TRUE.equals(arguments.get("long")) || Boolean.TRUE.equals(arguments.get("submit"))
                    ? noBackground() : control.isDeviceLocked() ? locked() : backgroundGesture(tool, screen, id, byText, typed);
        }
        PhoneA11yService service = PhoneA11yService.instance;
        if (service == null) {
            return unavailable();
        }
        if (control.isDeviceLocked()) {
            return locked();
        }
        AccessibilityNodeInfo node = null;
        synchronized (this) {
            if (!screen.equals(screenId)) {
                return stale(service, screen);
            }
            if (id != null) {
                node = id >= 1 && id <= elements.size() ? elements.get(id - 1) : null;
            } else if (byText != null) {
                for (AccessibilityNodeInfo element : elements) {
                    if (byText.contentEquals(element.getText() != null ? element.getText() : "")
                            || byText.contentEquals(element.getContentDescription() != null ? element.getContentDescription() : "")) {
                        node = element;
                        break;
                    }
                }
            } else {
                for (AccessibilityNodeInfo element : elements) {
                    if (element.isScrollable()) {
                        node = element;
                        break;
                    }
                }
                if (node == null) {
                    return new ToolOutcome(12, "\u8fd9\u4e2a\u5c4f\u5e55\u4e0a\u6ca1\u6709\u53ef\u6eda\u52a8\u7684\u5217\u8868\u3002", true);
                }
            }
        }
        if (node == null) {
            return stale(service, screen);
        }
        CharSequence nodeText = node.isPassword() ? null : node.getText();
        if (nodeText == null || nodeText.toString().trim().isEmpty()) {
            nodeText = node.getContentDescription();
        }
        String target = nodeText != null ? ellipsize(16, nodeText.toString()) : "";
        AccessibilityNodeInfo acted = node;
        String message;
        Object done;
        if (tool.equals("tap")) {
            boolean longPress = Boolean.TRUE.equals(arguments.get("long"));
            message = (longPress ? "\u957f\u6309\u300c" : "\u70b9\u300c") + target + "\u300d";
            done = system.runOnMainThread(() -> longPress ? acted.performAction(AccessibilityNodeInfo.ACTION_LONG_CLICK) : service.click(acted));
        } else if (tool.equals("type")) {
            if (!node.isEditable()) {
                return new ToolOutcome(12, "\u7f16\u53f7 " + (id != null ? id : byText) + " \u4e0d\u662f\u8f93\u5165\u6846\u3002", true);
            }
            if (node.isPassword()) {
                return new ToolOutcome(12, "\u8fd9\u662f\u5bc6\u7801\u6846\uff0c\u9ed8\u8ba4\u4e0d\u4ee3\u8f93\u5165\uff1b\u8bf7 handoff \u4ea4\u7ed9\u7528\u6237\u3002", true);
            }
            boolean submit = Boolean.TRUE.equals(arguments.get("submit"));
            String text = typed;
            message = "\u8f93\u5165\u300c" + ellipsize(16, text) + "\u300d" + (submit ? "\uff0c\u63d0\u4ea4" : "");
            done = system.runOnMainThread(() -> service.typeText(acted, text)
                    && (!submit || acted.performAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER.getId())));
        } else {
            AccessibilityNodeInfo list = node;
            while (list != null && !list.isScrollable()) {
                list = list.getParent();
            }
            if (list == null) {
                return new ToolOutcome(12, "\u8fd9\u4e2a\u5143\u7d20\u4e0d\u5728\u53ef\u6eda\u52a8\u7684\u5217\u8868\u91cc\u3002", true);
            }
            AccessibilityNodeInfo scrolled = list;
            boolean forward = direction.equals("down") || direction.equals("right");
            message = "\u6eda\u52a8 " + screen + " " + direction;
            done = system.runOnMainThread(() -> scrolled.performAction(forward
                    ? AccessibilityNodeInfo.ACTION_SCROLL_FORWARD : AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD));
        }
        if (!Boolean.TRUE.equals(done)) {
            return new ToolOutcome(12, message + "\u6ca1\u6709\u6210\u529f\u3002\u5148\u7528 screen \u770b\u770b\u73b0\u5728\u7684\u5c4f\u5e55\uff0c\u4e0d\u8981\u81ea\u52a8\u91cd\u8bd5\u3002", true);
        }
        return after(service, "\u5df2" + message + "\u3002");
    }

    /** A system key (back, home, recents, notifications) on the main screen. */
    public final ToolOutcome pressKey(Map arguments) throws InterruptedException {
        String key = string(arguments, "key");
        List<String> keys = List.of("back", "home", "recents", "notifications");
        int index = key != null ? keys.indexOf(key.toLowerCase(Locale.ROOT)) : -1;
        if (index < 0) {
            return new ToolOutcome(12, "key \u53ea\u80fd\u662f back / home / recents / notifications\u3002", true);
        }
        String screen = string(arguments, "screen");
        if (screen != null) {
            String bad = parseScreen(screen, "screen");
            if (bad != null) {
                return new ToolOutcome(12, bad, true);
            }
            if (screen.startsWith("b")) {
                return noBackground();
            }
        }
        PhoneA11yService service = PhoneA11yService.instance;
        if (service == null) {
            return unavailable();
        }
        if (control.isDeviceLocked()) {
            return locked();
        }
        String name = new String[]{"\u8fd4\u56de", "\u684c\u9762", "\u6700\u8fd1\u4efb\u52a1", "\u901a\u77e5\u680f"}[index];
        // GLOBAL_ACTION_BACK, HOME, RECENTS and NOTIFICATIONS are 1 to 4, in the order of the keys.
        if (!service.globalAction(index + 1)) {
            return new ToolOutcome(12, "\u6309\u300c" + name + "\u300d\u6ca1\u6709\u6210\u529f\u3002", true);
        }
        return after(service, "\u5df2\u6309\u300c" + name + "\u300d\u3002");
    }

    /** As PhoneActionExecutor.resolveApp: the package name, else one exact normalized label, else partial labels. */
    public final Object resolveApp(String name) {
        List<AppInfo> apps = new ArrayList<>();
        for (AppInfo app : system.getLaunchableApps()) {
            if (!app.identity.packageName.equals(control.context.getPackageName())) {
                apps.add(app);
            }
        }
        String query = name.trim();
        String normalized = query.toLowerCase(Locale.ROOT).replace(" ", "");
        List<AppInfo> found = new ArrayList<>();
        for (AppInfo app : apps) {
            if (app.identity.packageName.equals(query)) {
                return app;
            }
        }
        for (AppInfo app : apps) {
            if (app.label.toLowerCase(Locale.ROOT).replace(" ", "").equals(normalized)) {
                found.add(app);
            }
        }
        if (found.isEmpty() && !query.isEmpty()) {
            for (AppInfo app : apps) {
                String label = app.label.toLowerCase(Locale.ROOT).replace(" ", "");
                if (label.contains(normalized) || normalized.length() >= 2 && label.length() >= 2 && normalized.contains(label)) {
                    found.add(app);
                }
            }
            found = found.subList(0, Math.min(8, found.size()));
        }
        if (found.size() == 1) {
            return found.get(0);
        }
        if (found.isEmpty()) {
            return "\u6ca1\u627e\u5230\u5e94\u7528\u300c" + name + "\u300d\u3002\u7528 apps \u67e5\u4e00\u4e0b\u540d\u79f0\u6216\u5305\u540d\u3002";
        }
        StringBuilder list = new StringBuilder();
        for (AppInfo app : found) {
            list.append(list.length() > 0 ? "\uff1b" : "").append(app.label).append(" \u00b7 ").append(app.identity.packageName);
        }
        return "\u300c" + name + "\u300d\u5bf9\u5e94\u591a\u4e2a\u5e94\u7528\uff0c\u8bf7\u7528\u5305\u540d\u6307\u5b9a\uff1a" + list;
    }

    /** Starts a prepared launch on the main thread; the answer tells whether the system took it. */
    private ToolOutcome launch(ToolCallResult prepared, String openedPackage) throws InterruptedException {
        if (!(prepared instanceof ValueHolder3)) {
            return new ToolOutcome(12, String.valueOf(((ValueHolder2) prepared).value), true);
        }
        TargetIntent target = (TargetIntent) ((ValueHolder3) prepared).value;
        Object started = system.runOnMainThread(() -> {
            control.context.startActivity(target.intent);
            return true;
        });
        if (!Boolean.TRUE.equals(started)) {
            return new ToolOutcome(12, LocaleUtils.getFormattedString(control.context, 2131624374, target.label), true);
        }
        return new ToolOutcome(LocaleUtils.getFormattedString(control.context, 2131624373, target.label), false, null, null,
                Collections.emptyList(), null, openedPackage, false);
    }

    /** Opens an app (package or name) or a link on the main screen. */
    public final ToolOutcome open(Map arguments) throws InterruptedException {
        String app = string(arguments, "app");
        String url = string(arguments, "url");
        if ((app == null) == (url == null)) {
            return new ToolOutcome(12, "open \u9700\u8981 app \u6216 url\uff0c\u4e8c\u9009\u4e00\u3002", true);
        }
        if (control.isDeviceLocked()) {
            return locked();
        }
        boolean background = Boolean.TRUE.equals(arguments.get("background"));
        if (url != null) {
            if (background) {
                return new ToolOutcome(12, "\u540e\u53f0\u5c4f\u53ea\u80fd\u7528 app \u6253\u5f00\u5e94\u7528\uff0c\u4e0d\u652f\u6301\u94fe\u63a5\u3002", true);
            }
            String error = null;
            if (url.length() > 4000) {
                error = "\u94fe\u63a5\u592a\u957f";
            } else {
                for (int i = 0; i < url.length() && error == null; i++) {
                    if (Character.isWhitespace(url.charAt(i)) || Character.isSpaceChar(url.charAt(i)) || url.charAt(i) < ' ') {
                        error = "\u94fe\u63a5\u91cc\u4e0d\u80fd\u6709\u7a7a\u767d\u5b57\u7b26\uff08\u9700\u8981\u7684\u8bdd\u5148\u505a URL \u7f16\u7801\uff09";
                    }
                }
                if (error == null && !url.matches("(?s)[A-Za-z][A-Za-z0-9+.-]*:.*")) {
                    error = "\u94fe\u63a5\u8981\u5e26\u534f\u8bae\uff0c\u4f8b\u5982 https:// \u6216 amapuri://";
                }
            }
            if (error != null) {
                return new ToolOutcome(12, error, true);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
            return launch(AppIntentLauncher.resolveIntent(system, intent, LocaleUtils.getString(control.context, 2131624279), 28), null);
        }
        Object resolved = resolveApp(app);
        if (resolved instanceof String) {
            return new ToolOutcome(12, (String) resolved, true);
        }
        AppInfo target = (AppInfo) resolved;
        if (background) {
            return openBackground(target);
        }
        Intent intent = system.packageManager.getLaunchIntentForPackage(target.identity.packageName);
        if (intent == null) {
            return new ToolOutcome(12, String.valueOf(system.unavailableResult().value), true);
        }
        intent.setPackage(target.identity.packageName);
        intent.addFlags(270532608);
        return launch(new ValueHolder3(new TargetIntent(new AppHost(target), intent,
                LocaleUtils.getFormattedString(control.context, 2131624278, target.label))), target.identity.packageName);
    }

    /** The task's background display (made at the first background open) and its screen last read (b1, b2, ...). */
    private BackgroundDisplay display;
    private BackgroundDisplay.Observation backgroundSeen;
    private String backgroundId;

    /** A request the background display refused: its reason's message, with the server's detail. */
    private static ToolOutcome refused(Bundle reply) {
        return new ToolOutcome(12, Reasons.INSTANCE.withDetail(Reasons.INSTANCE.of(reply.getString("error")), reply.getString(Proto.ERROR_DETAIL)), true);
    }

    /**
     * As PhoneActionExecutor.open with background: moving the app the user has on the main screen
     * is confirmed; the app starts on the task's background display, made on the selected background
     * mode's privileged channel at the first open (refused while no channel connects).
     */
    private ToolOutcome openBackground(AppInfo target) throws InterruptedException {
        String pkg = target.identity.packageName;
        PhoneA11yService service = PhoneA11yService.instance;
        List<AccessibilityNodeInfo> roots = service != null ? service.windowRoots() : List.of();
        if (!roots.isEmpty() && pkg.contentEquals(String.valueOf(roots.get(0).getPackageName()))
                && !confirm(LocaleUtils.getFormattedString(control.context, 2131624273, target.label))) {
            return new ToolOutcome(12, "\u7528\u6237\u6ca1\u6709\u540c\u610f\u628a\u300c" + target.label + "\u300d\u632a\u5230\u540e\u53f0\u5c4f\uff0c\u6ca1\u6709\u6253\u5f00\u3002", true);
        }
        BackgroundControl background = control.backgroundControl;
        BackgroundDisplay shown;
        synchronized (this) {
            if (display == null) {
                PrivilegedChannel channel = background.connect((String) background.status().get("mode"), null, () -> true);
                if (channel == null) {
                    return new ToolOutcome(12, Reasons.INSTANCE.of("channelDisabled"), true);
                }
                PhoneTask task = control.currentTask();
                display = new BackgroundDisplay(background, task != null ? task.id : 0L, channel);
            }
            shown = display;
        }
        Bundle reply = shown.launch(pkg, background.getBackgroundViewport());
        if (!Boolean.TRUE.equals(reply.get("ok"))) {
            return refused(reply);
        }
        return new ToolOutcome("\u5df2\u5728\u540e\u53f0\u5c4f\u6253\u5f00\u300c" + target.label + "\u300d\u3002\u5148\u7528 screen\uff08background:true\uff09\u8bfb\u540e\u53f0\u5c4f\u518d\u64cd\u4f5c\u3002",
                false, null, null, Collections.emptyList(), null, pkg, false);
    }

    /**
     * Reads the task's background display as a new screen id (b1, b2, ...), after the message when
     * one is given: one line per element, "[n] role「label」" (an empty field by its hint), password
     * text masked. An app the user's policies deny is not read.
     */
    private ToolOutcome readBackground(String message) {
        BackgroundDisplay shown = display;
        if (shown == null) {
            return new ToolOutcome(12, Reasons.INSTANCE.of("displayMissing"), true);
        }
        BackgroundDisplay.Observation seen;
        try {
            seen = shown.observe();
        } catch (IllegalStateException e) {
            return new ToolOutcome(12, e.getMessage(), true);
        }
        String pkg = seen.getFrame().snapshot.packageName;
        PhonePolicies policies = control.policies;
        if (pkg != null && policies != null && policies.denyPackages.contains(pkg)) {
            return new ToolOutcome(12, "\u6ca1\u6709\u8bfb\u53d6\u8fd9\u4e2a\u5c4f\u5e55\u7684\u5185\u5bb9\u3002", true);
        }
        StringBuilder lines = new StringBuilder();
        for (Element element : seen.getElements()) {
            String label = element.isPassword() ? "\u2022\u2022\u2022\u2022" : element.getLabel().isEmpty() ? element.getInputLabel() : element.getLabel();
            lines.append("\n[").append(element.getId()).append("] ").append(element.getRole())
                    .append(label == null || label.isEmpty() ? "" : "\u300c" + ellipsize(80, label.replace('\n', ' ')) + "\u300d")
                    .append(element.isEditable() ? " \u53ef\u8f93\u5165" : "").append(element.isScrollable() ? " \u53ef\u6eda\u52a8" : "");
        }
        String label = pkg != null ? control.appLabel(pkg) : null;
        synchronized (this) {
            backgroundSeen = seen;
            backgroundId = "b" + ++screenCount;
            return new ToolOutcome(12, (message != null ? message + "\n\n" : "") + "\u5c4f\u5e55 " + backgroundId + "\uff08\u540e\u53f0\u5c4f\uff09"
                    + (pkg != null ? " \u00b7 " + (label != null ? label + "\uff08" + pkg + "\uff09" : pkg) : "")
                    + (lines.length() == 0 ? "\n\uff08\u6ca1\u6709\u8bfb\u5230\u5143\u7d20\uff09" : lines), false);
        }
    }

    /**
     * tap and type on an element of the last background screen, by its number or its exact label;
     * the request carries the element's identity, so the server acts only where it still is.
     */
    private ToolOutcome backgroundGesture(String tool, String screen, Integer id, String byText, String typed) {
        BackgroundDisplay.Observation seen;
        synchronized (this) {
            seen = screen.equals(backgroundId) ? backgroundSeen : null;
        }
        Element element = seen == null ? null : id == null ? seen.getElements().stream().filter(e -> e.getLabel().equals(byText)).findFirst().orElse(null)
                : id >= 1 && id <= seen.getElements().size() ? seen.getElements().get(id - 1) : null;
        if (element == null) {
            return stale(readBackground(null), screen);
        }
        if (tool.equals("type") && !element.isEditable()) {
            return new ToolOutcome(12, "\u7f16\u53f7 " + (id != null ? id : byText) + " \u4e0d\u662f\u8f93\u5165\u6846\u3002", true);
        }
        if (tool.equals("type") && (element.isPassword() || element.isSecretField())) {
            return new ToolOutcome(12, "\u8fd9\u662f\u5bc6\u7801\u6846\uff0c\u9ed8\u8ba4\u4e0d\u4ee3\u8f93\u5165\uff1b\u8bf7 handoff \u4ea4\u7ed9\u7528\u6237\u3002", true);
        }
        Bundle reply;
        try {
            reply = tool.equals("tap") ? display.tap(seen, element) : display.type(typed, seen, element);
        } catch (IllegalStateException e) {
            return new ToolOutcome(12, e.getMessage(), true);
        }
        if (!Boolean.TRUE.equals(reply.get("ok"))) {
            return refused(reply);
        }
        String message = tool.equals("tap") ? "\u5df2\u70b9\u300c" + ellipsize(16, element.getLabel()) + "\u300d\u3002" : "\u5df2\u8f93\u5165\u300c" + ellipsize(16, typed) + "\u300d\u3002";
        ToolOutcome fresh = readBackground(message);
        return fresh.isError ? new ToolOutcome(12, message, false) : fresh;
    }

    /** {millis, 1 for a bare date}: bare dates start the day; times without an offset are in the phone's zone. */
    private static long[] parseTime(String text) {
        String value = text.trim().replace(' ', 'T');
        try {
            return new long[]{OffsetDateTime.parse(value).toInstant().toEpochMilli(), 0};
        } catch (DateTimeParseException e) {
            try {
                return new long[]{LocalDateTime.parse(value).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), 0};
            } catch (DateTimeParseException e2) {
                try {
                    return new long[]{LocalDate.parse(value).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), 1};
                } catch (DateTimeParseException e3) {
                    return null;
                }
            }
        }
    }

    private static String cleanNumber(String number) {
        String trimmed = number.trim();
        return trimmed.matches("\\+?[0-9][0-9 ()\\-]{1,30}") ? trimmed.replace(" ", "") : null;
    }

    /** Hands a task to its system handler (the kinds and their checks of PhoneActionExecutor.executeAction). */
    public final ToolOutcome intent(Map arguments) throws InterruptedException {
        String kind = string(arguments, "kind");
        String kinds = String.join(" / ", ToolCatalog.INTENT_KINDS);
        if (kind == null) {
            return new ToolOutcome(12, "intent \u9700\u8981 kind\uff1a" + kinds, true);
        }
        if (control.isDeviceLocked()) {
            return locked();
        }
        LaunchAction action;
        AppInfo app = null;
        switch (kind) {
            case "calendar": {
                String title = string(arguments, "title");
                if (title == null) {
                    return new ToolOutcome(12, "calendar \u9700\u8981 title \u548c begin", true);
                }
                String beginText = string(arguments, "begin");
                if (beginText == null) {
                    return new ToolOutcome(12, "calendar \u9700\u8981 begin\uff0c\u4f8b\u5982 2026-10-24T19:00", true);
                }
                long[] begin = parseTime(beginText);
                if (begin == null) {
                    return new ToolOutcome(12, "begin \u770b\u4e0d\u61c2\uff1a\u5199\u6210 2026-10-24T19:00\uff0c\u6216\u5168\u5929\u65e5\u7a0b\u5199 2026-10-24", true);
                }
                Object allDayArg = arguments.get("all_day");
                boolean allDay = allDayArg instanceof Boolean ? (Boolean) allDayArg : begin[1] == 1;
                String endText = string(arguments, "end");
                long[] end = endText != null ? parseTime(endText) : null;
                if (endText != null && end == null) {
                    return new ToolOutcome(12, "end \u770b\u4e0d\u61c2\uff1a\u5199\u6210 2026-10-24T20:00", true);
                }
                long endMillis = end != null ? end[0] : begin[0] + (allDay ? 86400000L : 3600000L);
                if (endMillis < begin[0]) {
                    return new ToolOutcome(12, "end \u65e9\u4e8e begin", true);
                }
                action = new CalendarEvent(title, begin[0], endMillis, allDay, string(arguments, "location"), string(arguments, "description"));
                break;
            }
            case "dial": {
                String number = string(arguments, "number");
                if (number == null) {
                    return new ToolOutcome(12, "dial \u9700\u8981 number", true);
                }
                String cleaned = cleanNumber(number);
                if (cleaned == null) {
                    return new ToolOutcome(12, "\u53f7\u7801\u53ea\u80fd\u542b\u6570\u5b57\u3001+\u3001-\u3001\u7a7a\u683c\u548c\u62ec\u53f7\uff08\u4e0d\u652f\u6301 * \u548c # \u8fd9\u7c7b\u670d\u52a1\u7801\uff09", true);
                }
                action = new Dial(cleaned);
                break;
            }
            case "alarm": {
                Integer hour = integer(arguments, "hour");
                if (hour == null) {
                    return new ToolOutcome(12, "alarm \u9700\u8981 hour\uff080\u201323\uff09\u548c minute\uff080\u201359\uff09", true);
                }
                Integer minuteArg = integer(arguments, "minute");
                int minute = minuteArg != null ? minuteArg : 0;
                if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                    return new ToolOutcome(12, "alarm \u7684\u65f6\u95f4\u4e0d\u5bf9\uff1ahour 0\u201323\uff0cminute 0\u201359", true);
                }
                Object rawDays = arguments.get("days");
                TreeSet<Integer> days = new TreeSet<>();
                for (Object day : rawDays instanceof List ? (List) rawDays : rawDays != null ? List.of(rawDays) : List.of()) {
                    Integer value = integer(Collections.singletonMap("x", day), "x");
                    if (value != null && (value < 1 || value > 7)) {
                        return new ToolOutcome(12, "days \u7528 1\u20137 \u8868\u793a\u5468\u4e00\u5230\u5468\u65e5", true);
                    }
                    if (value != null) {
                        days.add(value);
                    }
                }
                action = new AlarmAction(hour, minute, string(arguments, "message"), new ArrayList<>(days));
                break;
            }
            case "share": {
                String text = string(arguments, "text");
                if (text == null) {
                    return new ToolOutcome(12, "share \u9700\u8981 text", true);
                }
                String target = string(arguments, "app");
                if (target != null) {
                    Object resolved = resolveApp(target);
                    if (resolved instanceof String) {
                        return new ToolOutcome(12, (String) resolved, true);
                    }
                    app = (AppInfo) resolved;
                }
                action = new ShareTarget(text, target);
                break;
            }
            case "timer": {
                Integer seconds = integer(arguments, "seconds");
                if (seconds == null) {
                    return new ToolOutcome(12, "timer \u9700\u8981 seconds\uff081\u201386400\uff09", true);
                }
                if (seconds < 1 || seconds > 86400) {
                    return new ToolOutcome(12, "timer \u7684 seconds \u8981\u5728 1\u201386400 \u4e4b\u95f4", true);
                }
                action = new TimerAction(seconds, string(arguments, "message"));
                break;
            }
            case "sms_draft": {
                String text = string(arguments, "text");
                if (text == null) {
                    return new ToolOutcome(12, "sms_draft \u9700\u8981 text", true);
                }
                String number = string(arguments, "number");
                String cleaned = number != null ? cleanNumber(number) : null;
                if (number != null && cleaned == null) {
                    return new ToolOutcome(12, "\u53f7\u7801\u53ea\u80fd\u542b\u6570\u5b57\u3001+\u3001-\u3001\u7a7a\u683c\u548c\u62ec\u53f7", true);
                }
                action = new SmsDraftAction(cleaned, text);
                break;
            }
            case "settings": {
                String page = string(arguments, "page");
                String pages = String.join(" / ", ToolCatalog.SETTINGS_PAGES);
                if (page == null) {
                    return new ToolOutcome(12, "settings \u9700\u8981 page\uff1a" + pages, true);
                }
                if (!ToolCatalog.SETTINGS_PAGES.contains(page)) {
                    return new ToolOutcome(12, "\u6ca1\u6709\u8fd9\u4e2a\u8bbe\u7f6e\u9875\u3002\u53ef\u7528\uff1a" + pages
                            + "\uff08\u65e0\u969c\u788d\u3001\u5f00\u53d1\u8005\u9009\u9879\u3001\u6743\u9650\u7b49\u9875\u9762\u4e0d\u63d0\u4f9b\uff09", true);
                }
                String target = string(arguments, "app");
                if (page.equals("app_notifications")) {
                    if (target == null) {
                        return new ToolOutcome(12, "app_notifications \u9700\u8981 app\uff08\u5305\u540d\u6216\u5e94\u7528\u540d\uff09", true);
                    }
                    Object resolved = resolveApp(target);
                    if (resolved instanceof String) {
                        return new ToolOutcome(12, (String) resolved, true);
                    }
                    app = (AppInfo) resolved;
                }
                action = new SettingsAction(page, target);
                break;
            }
            case "navigate": {
                String destination = string(arguments, "destination");
                Object lat = arguments.get("lat");
                Object lng = arguments.get("lng");
                Double latitude = lat instanceof Number ? ((Number) lat).doubleValue() : null;
                Double longitude = lng instanceof Number ? ((Number) lng).doubleValue() : null;
                if ((latitude == null) != (longitude == null)) {
                    return new ToolOutcome(12, "lat \u548c lng \u8981\u4e00\u8d77\u7ed9", true);
                }
                if (latitude != null && !(latitude >= -90.0 && latitude <= 90.0 && longitude >= -180.0 && longitude <= 180.0)) {
                    return new ToolOutcome(12, "\u5750\u6807\u8d85\u51fa\u8303\u56f4", true);
                }
                if (destination == null && latitude == null) {
                    return new ToolOutcome(12, "navigate \u9700\u8981 destination\uff0c\u6216\u8005 lat + lng", true);
                }
                String mode = string(arguments, "mode") != null ? string(arguments, "mode") : "drive";
                if (!ToolCatalog.NAV_MODES.contains(mode)) {
                    return new ToolOutcome(12, "mode \u53ea\u80fd\u662f " + String.join(" / ", ToolCatalog.NAV_MODES), true);
                }
                String map = string(arguments, "map");
                if (map != null && !map.equals("amap") && !map.equals("baidu")) {
                    return new ToolOutcome(12, "map \u53ea\u80fd\u662f amap \u6216 baidu", true);
                }
                action = new RouteRequest(destination, latitude, longitude, mode, map);
                break;
            }
            default:
                return new ToolOutcome(12, "\u4e0d\u652f\u6301\u7684 kind\u300c" + kind + "\u300d\uff0c\u53ea\u80fd\u662f " + kinds, true);
        }
        return launch(system.buildIntentResult(action, app), app != null ? app.identity.packageName : null);
    }

    /** As PhoneActionExecutor.notifyUser: a notification on its own channel, refused when the user turned notifications off. */
    public final ToolOutcome notifyUser(Map arguments) {
        String title = string(arguments, "title");
        String text = string(arguments, "text");
        if (title == null || text == null) {
            return new ToolOutcome(12, "notify \u9700\u8981 title \u548c text\u3002", true);
        }
        android.content.Context context = control.context;
        NotificationManager manager = system.notificationManager;
        if (!manager.areNotificationsEnabled()) {
            return new ToolOutcome(12, "DSH \u6ca1\u6709\u901a\u77e5\u6743\u9650\uff0c\u901a\u77e5\u53d1\u4e0d\u51fa\u53bb\u3002\u8bf7\u7528\u6237\u5728\u7cfb\u7edf\u8bbe\u7f6e\u91cc\u5141\u8bb8 DSH \u53d1\u901a\u77e5\u3002", true);
        }
        String channelName = LocaleUtils.getString(context, 2131624309);
        manager.createNotificationChannel(new NotificationChannel("dsh-phone-notify", channelName, 3));
        NotificationChannel channel = manager.getNotificationChannel("dsh-phone-notify");
        if (channel != null && channel.getImportance() == 0) {
            return new ToolOutcome(12, "DSH \u7684\u300c" + channelName
                    + "\u300d\u901a\u77e5\u6e20\u9053\u5df2\u5173\u95ed\u3002\u8bf7\u7528\u6237\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5f00\u542f\u8be5\u6e20\u9053\u540e\u518d\u8bd5\u3002", true);
        }
        PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class).addFlags(536870912), 201326592);
        Notification notification = new Notification.Builder(context, "dsh-phone-notify").setSmallIcon(2131165320)
                .setContentTitle(title.substring(0, Math.min(100, title.length())))
                .setContentText(text.substring(0, Math.min(500, text.length())))
                .setStyle(new Notification.BigTextStyle().bigText(text.substring(0, Math.min(2000, text.length()))))
                .setContentIntent(activity).setAutoCancel(true).build();
        manager.notify("dsh-phone-sys", system.nextRequestCode.incrementAndGet(), notification);
        return new ToolOutcome(12, "\u5df2\u53d1\u901a\u77e5\u300c" + ellipsize(30, title) + "\u300d\u3002", false);
    }

    /** The screen whose screenshot was returned last, when it was taken; each serves one coordinate gesture. */
    private String imageScreenId;
    private long imageTakenAt;

    /** The running android_shell commands are numbered for their job ids. */
    private final java.util.concurrent.atomic.AtomicLong shellCalls = new java.util.concurrent.atomic.AtomicLong();

    /** Whether the user allowed the request in the app's prompt. */
    private boolean confirm(String sentence) {
        PhonePromptManager prompts = control.promptManager;
        PermissionDecision decision = prompts != null
                ? prompts.confirm(new ConfirmRequest(sentence, null, null, false, 0L, null, null, null, 432)) : null;
        return decision == PermissionDecision.ALLOW_ONCE || decision == PermissionDecision.ALLOW_APP_FOR_TASK
                || decision == PermissionDecision.ALLOW_VISUAL_FOR_TASK;
    }

    /**
     * As PhoneActionExecutor.runAndroidShell: one command on the shell backend the user chose, each
     * confirmed by the user; the answer is the shell's result as JSON, an error unless it ran and exited 0.
     */
    public final ToolOutcome androidShell(Map arguments) {
        Object command = arguments.get("command");
        Integer timeoutMs = arguments.get("timeout_ms") == null ? 30000 : integer(arguments, "timeout_ms");
        Map result;
        if (!(command instanceof String) || timeoutMs == null) {
            result = io.github.taldafen.dsh_app.phone.shell.ShellProtocol.INSTANCE.failure("invalidArguments", false);
        } else if (control.isDeviceLocked()) {
            result = io.github.taldafen.dsh_app.phone.shell.ShellProtocol.INSTANCE.failure("locked", false);
        } else {
            io.github.taldafen.dsh_app.phone.shell.AndroidShellController shell = control.shell;
            String backend = shell.backend();
            io.github.taldafen.dsh_app.phone.shell.ShellLink link = "adb".equals(backend) ? shell.adb.channelOrNull() : shell.shizuku.channelOrNull();
            String sentence = LocaleUtils.getFormattedString(control.context, 2131624331, backend,
                    String.valueOf(link != null ? link.getUid() : -1), command);
            result = shell.execute(shellCalls.incrementAndGet(), (String) command, timeoutMs,
                    () -> PhoneControl.Companion.isEnabled(control.context) && !control.isDeviceLocked(), () -> confirm(sentence));
        }
        Object exitCode = result.get("exitCode");
        boolean failed = !Boolean.TRUE.equals(result.get("started")) || result.get("errorCode") != null
                || !(exitCode instanceof Number && ((Number) exitCode).longValue() == 0L)
                || Boolean.TRUE.equals(result.get("timedOut")) || Boolean.TRUE.equals(result.get("cancelled"));
        return new ToolOutcome(12, JsonCodec.encode(result), failed);
    }

    /** As PhoneActionExecutor.listCalendar: the visible events of 1 to 31 days, at most 50, as JSON. */
    public final ToolOutcome listCalendar(Map arguments) {
        if (control.isDeviceLocked()) {
            return locked();
        }
        ToolOutcome invalid = new ToolOutcome(12, "INVALID_DATE_RANGE\uff1a\u63d0\u4f9b YYYY-MM-DD \u683c\u5f0f\u7684 start_date \u548c end_date\uff1b\u7ed3\u675f\u65e5\u671f\u4e0d\u5305\u542b\u5728\u5185\uff0c\u8303\u56f4\u4e3a 1\u201331 \u5929\u3002", true);
        LocalDate start;
        LocalDate end;
        try {
            if (string(arguments, "start_date") == null || string(arguments, "end_date") == null) {
                return invalid;
            }
            start = LocalDate.parse(string(arguments, "start_date"));
            end = LocalDate.parse(string(arguments, "end_date"));
        } catch (DateTimeParseException e) {
            return invalid;
        }
        long days = java.time.temporal.ChronoUnit.DAYS.between(start, end);
        if (start.getYear() < 1 || start.getYear() > 9999 || end.getYear() < 1 || end.getYear() > 9999 || days < 1 || days > 31) {
            return invalid;
        }
        String permission = "CALENDAR_PERMISSION_REQUIRED\uff1a\u5728\u5c0f\u5c4b \u2192 \u7cfb\u7edf\u6570\u5b57\u52a9\u7406 \u2192 \u5141\u8bb8\u8bfb\u53d6\u65e5\u5386\uff0c\u6216\u4ece Android \u5e94\u7528\u6743\u9650\u6388\u4e88\u65e5\u5386\u8bbf\u95ee\u3002";
        String unavailable = "CALENDAR_UNAVAILABLE\uff1a\u6ca1\u6709\u53ef\u8bfb\u53d6\u7684 Android \u65e5\u5386\u63d0\u4f9b\u7a0b\u5e8f\u3002";
        android.content.Context context = control.context;
        if (context.checkSelfPermission("android.permission.READ_CALENDAR") != 0) {
            return new ToolOutcome(12, permission, true);
        }
        ZoneId zone = ZoneId.systemDefault();
        long startMillis = start.atStartOfDay(zone).toInstant().toEpochMilli();
        long endMillis = end.atStartOfDay(zone).toInstant().toEpochMilli();
        long startUtc = start.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
        long endUtc = end.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
        Uri.Builder builder = android.provider.CalendarContract.Instances.CONTENT_URI.buildUpon();
        android.content.ContentUris.appendId(builder, Math.min(startMillis, startUtc));
        android.content.ContentUris.appendId(builder, Math.max(endMillis, endUtc));
        ArrayList<Object> events = new ArrayList<>();
        boolean truncated = false;
        try (android.database.Cursor cursor = context.getContentResolver().query(builder.build(),
                new String[]{"title", "begin", "end", "allDay"},
                "visible=1 AND ((allDay=0 AND end>=? AND begin<?) OR (allDay=1 AND end>? AND begin<?))",
                new String[]{String.valueOf(startMillis), String.valueOf(endMillis), String.valueOf(startUtc), String.valueOf(endUtc)},
                "begin ASC")) {
            if (cursor == null) {
                return new ToolOutcome(12, unavailable, true);
            }
            while (cursor.moveToNext()) {
                long begin = cursor.getLong(1);
                long finish = cursor.getLong(2);
                boolean allDay = cursor.getInt(3) != 0;
                if (!allDay && finish == startMillis && begin < startMillis) {
                    continue;
                }
                if (events.size() == 50) {
                    truncated = true;
                    break;
                }
                String title = cursor.getString(0);
                java.util.LinkedHashMap<String, Object> event = new java.util.LinkedHashMap<>();
                event.put("title", title != null ? title.substring(0, Math.min(200, title.length())) : "");
                event.put("start", calendarTime(begin, allDay, zone));
                event.put("end", calendarTime(finish, allDay, zone));
                event.put("allDay", allDay);
                events.add(event);
            }
        } catch (SecurityException e) {
            return new ToolOutcome(12, permission, true);
        } catch (IllegalArgumentException e) {
            return new ToolOutcome(12, unavailable, true);
        }
        java.util.LinkedHashMap<String, Object> result = new java.util.LinkedHashMap<>();
        result.put("status", "verified");
        result.put("startDate", start.toString());
        result.put("endDateExclusive", end.toString());
        result.put("timeZone", zone.getId());
        result.put("events", events);
        result.put("truncated", truncated);
        return new ToolOutcome(12, JsonCodec.encode(result), false);
    }

    /** All-day events are kept at UTC midnight: their date; timed events: local date and time to the minute. */
    private static String calendarTime(long millis, boolean allDay, ZoneId zone) {
        java.time.Instant instant = java.time.Instant.ofEpochMilli(millis);
        return allDay ? instant.atZone(java.time.ZoneOffset.UTC).toLocalDate().toString()
                : instant.atZone(zone).toLocalDateTime().truncatedTo(java.time.temporal.ChronoUnit.MINUTES).toString();
    }

    /** As PhoneActionExecutor.handoff: the user takes the phone until they tap continue or stop (at most 10 minutes). */
    public final ToolOutcome handoff(Map arguments) throws InterruptedException {
        String reason = string(arguments, "reason");
        if (reason == null) {
            return new ToolOutcome(12, "handoff \u9700\u8981 reason\uff1a\u4e00\u53e5\u8bdd\u544a\u8bc9\u7528\u6237\u8981\u505a\u4ec0\u4e48\u3002", true);
        }
        PhonePromptManager prompts = control.promptManager;
        PollOutcome choice = prompts != null ? prompts.requestHandoff(600000L, reason) : PollOutcome.STOP;
        if (choice == PollOutcome.CONTINUE) {
            PhoneA11yService service = PhoneA11yService.instance;
            String message = "\u7528\u6237\u70b9\u4e86\u300c\u7ee7\u7eed\u300d\u3002\u4e0b\u9762\u662f\u73b0\u5728\u7684\u5c4f\u5e55\uff1b\u63a5\u7740\u505a\u4e4b\u524d\u5148\u786e\u8ba4\u72b6\u6001\u3002";
            return service != null && !control.isDeviceLocked() ? after(service, message) : new ToolOutcome(12, message, false);
        }
        if (choice == PollOutcome.TIMEOUT) {
            return new ToolOutcome(12, "\u7b49\u4e86 10 \u5206\u949f\u7528\u6237\u6ca1\u6709\u56de\u5e94\u3002\u505c\u4e0b\u6765\uff0c\u544a\u8bc9\u7528\u6237\u56de\u6765\u540e\u53ef\u4ee5\u63a5\u7740\u505a\u3002", true);
        }
        return new ToolOutcome(12, "\u4f60\u505c\u6b62\u4e86\u672c\u8f6e\u624b\u673a\u64cd\u4f5c\uff0c\u672c\u8f6e\u4e0d\u518d\u6267\u884c\u624b\u673a\u52a8\u4f5c\uff1b\u4e0b\u4e00\u8f6e\u4f1a\u6062\u590d\uff0c\u5c4a\u65f6\u4f1a\u91cd\u65b0\u5411\u4f60\u786e\u8ba4\u3002", true);
    }

    /**
     * A gesture at pixels of the screenshot last returned (tap, long or swipe), once per screenshot,
     * within 90 s of it (30 s when its screen had no elements); long presses and swipes are confirmed each time.
     */
    public final ToolOutcome tapXy(Map arguments) throws InterruptedException {
        String observation = string(arguments, "observation");
        String bad = parseScreen(observation, "observation");
        if (bad != null) {
            return new ToolOutcome(12, bad, true);
        }
        Integer x = integer(arguments, "x");
        Integer y = integer(arguments, "y");
        if (x == null || y == null || x < 0 || y < 0) {
            return new ToolOutcome(12, "tap_xy \u9700\u8981\u975e\u8d1f\u6574\u6570 x \u548c y\u3002", true);
        }
        String action = arguments.get("action") == null ? "tap" : arguments.get("action") instanceof String ? (String) arguments.get("action") : "";
        if (!action.equals("tap") && !action.equals("long") && !action.equals("swipe")) {
            return new ToolOutcome(12, "tap_xy \u7684 action \u9700\u8981 tap / long / swipe\u3002", true);
        }
        Integer x2 = integer(arguments, "x2");
        Integer y2 = integer(arguments, "y2");
        Integer duration = arguments.get("duration_ms") == null ? 400 : integer(arguments, "duration_ms");
        if (action.equals("swipe") && (x2 == null || y2 == null || x2 < 0 || y2 < 0 || duration == null || duration < 100 || duration > 2000)) {
            return new ToolOutcome(12, "tap_xy \u7684 swipe \u9700\u8981\u975e\u8d1f\u6574\u6570 x2\u3001y2\uff0cduration_ms \u5728 100\u20132000 \u4e4b\u95f4\u3002", true);
        }
        if (observation.startsWith("b")) {
            return noBackground();
        }
        PhoneA11yService service = PhoneA11yService.instance;
        if (service == null) {
            return unavailable();
        }
        if (control.isDeviceLocked()) {
            return locked();
        }
        synchronized (this) {
            long age = android.os.SystemClock.elapsedRealtime() - imageTakenAt;
            if (!observation.equals(imageScreenId) || !observation.equals(screenId) || age > (elements.isEmpty() ? 30000L : 90000L)) {
                return new ToolOutcome(12, "\u622a\u56fe " + observation + " \u4e0d\u662f\u6700\u8fd1\u4e00\u6b21\u8fd4\u56de\u7684\u622a\u56fe\uff0c\u6216\u5df2\u8d85\u671f\u3001\u5df2\u7528\u8fc7\uff1b\u8bf7\u91cd\u8bfb\u5c4f\u5e55\uff08\u5e26\u622a\u56fe\uff09\u3002", true);
            }
            imageScreenId = null;
        }
        if (!action.equals("tap") && !confirm((action.equals("long") ? "\u957f\u6309" : "\u6ed1\u52a8") + "\u5c4f\u5e55\u5750\u6807 (" + x + ", " + y + ")"
                + (action.equals("swipe") ? " \u2192 (" + x2 + ", " + y2 + ")" : "") + "\uff1f")) {
            return new ToolOutcome(12, "\u7528\u6237\u6ca1\u6709\u540c\u610f\u8fd9\u4e2a\u5750\u6807\u624b\u52bf\uff0c\u6ca1\u6709\u6267\u884c\u3002", true);
        }
        boolean done = action.equals("swipe") ? service.swipe(x, y, x2, y2, duration, duration + 5000L)
                : service.tap(x, y, action.equals("long") ? 600L : 1L, 5000L);
        if (!done) {
            return new ToolOutcome(12, "\u5750\u6807\u624b\u52bf\u6ca1\u6709\u6267\u884c\u6210\u529f\u3002\u5148\u7528 screen \u770b\u770b\u73b0\u5728\u7684\u5c4f\u5e55\uff0c\u4e0d\u8981\u81ea\u52a8\u91cd\u8bd5\u3002", true);
        }
        return after(service, "\u5df2\u6267\u884c\u622a\u56fe\u5750\u6807\u624b\u52bf\u3002\u7ed3\u679c\u4e0d\u8868\u793a\u76ee\u6807\u4e1a\u52a1\u6210\u529f\u3002");
    }

    /**
     * Read only: scrolls the list element to its end (at most max_pages, 1–30, default 10, pages),
     * collecting the texts under it without repeats, and stops early at a page that shows until.
     */
    public final ToolOutcome collect(Map arguments) throws InterruptedException {
        String screen = string(arguments, "screen");
        String bad = parseScreen(screen, "screen");
        if (bad != null) {
            return new ToolOutcome(12, bad, true);
        }
        Integer list = integer(arguments, "list");
        Integer maxPages = arguments.get("max_pages") == null ? 10 : integer(arguments, "max_pages");
        if (list == null) {
            return new ToolOutcome(12, "collect \u9700\u8981 list\uff08\u5217\u8868\u7684\u7f16\u53f7\uff09\u3002", true);
        }
        if (maxPages == null || maxPages < 1 || maxPages > 30) {
            return new ToolOutcome(12, "max_pages \u8981\u5728 1\u201330 \u4e4b\u95f4\u3002", true);
        }
        String until = string(arguments, "until");
        if (screen.startsWith("b")) {
            return noBackground();
        }
        PhoneA11yService service = PhoneA11yService.instance;
        if (service == null) {
            return unavailable();
        }
        if (control.isDeviceLocked()) {
            return locked();
        }
        AccessibilityNodeInfo node;
        synchronized (this) {
            if (!screen.equals(screenId) || list < 1 || list > elements.size()) {
                return stale(service, screen);
            }
            node = elements.get(list - 1);
        }
        while (node != null && !node.isScrollable()) {
            node = node.getParent();
        }
        if (node == null) {
            return new ToolOutcome(12, "\u7f16\u53f7 " + list + " \u4e0d\u662f\u53ef\u6eda\u52a8\u7684\u5217\u8868\u3002", true);
        }
        java.util.LinkedHashSet<String> items = new java.util.LinkedHashSet<>();
        AccessibilityNodeInfo listNode = node;
        int pages = 0;
        boolean found = false;
        while (true) {
            listNode.refresh();
            ArrayList<AccessibilityNodeInfo> pending = new ArrayList<>();
            pending.add(listNode);
            while (!pending.isEmpty()) {
                AccessibilityNodeInfo item = pending.remove(0);
                CharSequence text = item.isPassword() ? null : item.getText();
                if (text == null || text.toString().trim().isEmpty()) {
                    text = item.getContentDescription();
                }
                if (text != null && !text.toString().trim().isEmpty()) {
                    items.add(text.toString().trim());
                    found |= until != null && text.toString().contains(until);
                }
                for (int i = 0; i < item.getChildCount(); i++) {
                    if (item.getChild(i) != null) {
                        pending.add(item.getChild(i));
                    }
                }
            }
            pages++;
            if (found || pages >= maxPages || Thread.currentThread().isInterrupted()
                    || !Boolean.TRUE.equals(system.runOnMainThread(() -> listNode.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)))) {
                break;
            }
        }
        StringBuilder text = new StringBuilder("\u6536\u96c6\u4e86 " + pages + " \u9875\uff0c\u5171 " + items.size() + " \u6761"
                + (found ? "\uff08\u5df2\u51fa\u73b0\u300c" + until + "\u300d\uff09" : "") + "\uff1a");
        for (String item : items) {
            text.append('\n').append(item);
        }
        return new ToolOutcome(12, text.toString(), false);
    }
}
