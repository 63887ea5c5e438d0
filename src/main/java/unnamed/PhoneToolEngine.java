package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;

import io.github.taldafen.dsh_app.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The engine that runs the catalogue's phone tools for the tool server ({@link PhoneControl#loader}):
 * a name outside the catalogue and any tool while phone control is off are refused; apps and
 * clipboard run on the system layer ({@link AppIntentLauncher}); the other tools have no engine
 * in this build and answer with an error that says so.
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
}
