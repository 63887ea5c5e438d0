/*
 * Turns named tool calls with argument maps into phone actions: screen reads, element and
 * coordinate gestures, key presses, app and URL opens, Android intents, shell commands, clipboard,
 * notifications, calendar queries, list collection and handoffs to the user. invokeAction
 * validates a call through executeAction into a PreparedAction. runPrepared or runTool later hands
 * a TimedStep to the TimedRunner under a per-tool limit and turns the result into a ToolOutcome
 * through toReply, which logs it and adds user interjections. The ledger token is rechecked with
 * isActive around most slow steps, and currentScreen records the screen kind last used across
 * calls.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.phone.background.Reasons;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.EmptyList;

public final class PhoneActionExecutor {

    public static final Set inputActions = ArrayOps.setOf(new String[]{"focus_text", "tap", "type", "tap_xy", "open"});
    /** Tools whose effect is unknown when they do not finish in time. */
    public static final Set uncertainActions = ArrayOps
            .setOf(new String[]{"focus_text", "open", "tap", "type", "scroll", "tap_xy", "key"});
    public static final Set approvedStatuses = ArrayOps
            .setOf(new String[]{"ok", "allowed", "confirmed", "confirmed-app", "confirmed-task"});
    public volatile ObjectPair cachedValue;
    public final PhoneControl phoneHost;
    /**
     * Ledger shared with the policy engine. Token validity, pause state, its lock and the
     * acquireWithSet$default calls all go through this one instance.
     */
    public final OperationLockManager actionLedger;
    public final ActionLog activityLog;
    public final TimedRunner timedRunner;
    /**
     * Journal of effects: actions are recorded before they run, then completed or marked uncertain
     * afterwards, and some tools only mark the round unsupported or uncertain.
     */
    public final ActionRecorder actionJournal;
    public final Function1 callContext;
    /**
     * Policy engine built in the constructor. Verdicts, confirmations, redaction and the
     * readability and own-app checks go through it.
     */
    public final GestureTarExtractor policyEngine;
    /**
     * Holds a per-thread value that showStatus reads; on a thread where nothing has been stored it
     * is null, and showStatus then shows nothing.
     */
    public final ThreadLocal callContextHolder;
    /**
     * The screen kind last connected to by a read, gesture, key, collect or open, reset to MAIN
     * after a handoff or system-launch check ends in CONTINUE. executeAction reads it for handoff
     * and screenNote receives it; volatile so a write on one worker thread is visible to a later
     * read on another.
     */
    public volatile AppState currentScreen;

    /**
     * Wires the shared collaborators and builds the policy engine by hand: the engine gets the
     * same ledger this executor uses, the host's strings, the package name treated as the app's
     * own, and adapters naming the host's policies() and gate() methods rather than values read
     * now.
     */
    public PhoneActionExecutor(PhoneControl phoneHost, OperationLockManager actionLedger,
            ActionLog activityLog, TimedRunner timedRunner, ActionRecorder actionJournal,
            Function1 callContext) {
        this.phoneHost = phoneHost;
        this.actionLedger = actionLedger;
        this.activityLog = activityLog;
        this.timedRunner = timedRunner;
        this.actionJournal = actionJournal;
        this.callContext = callContext;
        FunctionReferenceAdapter policies = new FunctionReferenceAdapter(0, phoneHost, PhoneControl.class, "policies",
                "policies()Lio/github/taldafen/dsh_app/phone/PhonePolicies;", 0, 20);
        FunctionReferenceAdapter gate = new FunctionReferenceAdapter(0, phoneHost, PhoneControl.class, "gate",
                "gate()Lio/github/taldafen/dsh_app/phone/PhonePromptManager;", 0, 21);
        StatsTimer strings = phoneHost.strings();
        GestureTarExtractor extractor = new GestureTarExtractor();
        extractor.policiesRef = policies;
        extractor.ledger = actionLedger;
        extractor.gateRef = gate;
        extractor.ownPackage = "io.github.taldafen.dsh_app";
        extractor.strings = strings;
        policyEngine = extractor;
        callContextHolder = new ThreadLocal<>();
        // A fresh executor assumes the main screen until a call connects to another.
        currentScreen = AppState.MAIN;
    }

    /**
     * A null id fails with a message naming argName. Any other value is accepted only when
     * AppState.Companion.fromId recognises it.
     */
    public static ToolCallResult parseScreen(String screenId, String argName) {
        if (screenId == null) {
            return new ValueHolder2(Failures.concat3("\u7f3a\u5c11 ", argName,
                    "\uff08\u5c4f\u5e55\u53f7\uff0c\u5982 s7\uff09\u3002\u5148\u8c03\u7528 screen \u62ff\u5230\u5c4f\u5e55\u53f7\u3002"));
        }
        // fromId alone decides validity. The result carries the AppState, not the id, so callers
        // that later need the id for targets keep their own copy, as performGesture does with
        // screenId.
        AppState kind = AppState.Companion.fromId(screenId);
        if (kind != null) {
            return new ValueHolder3(kind);
        }
        return new ValueHolder2(Failures.concat3("\u5c4f\u5e55\u53f7\u300c", screenId,
                "\u300d\u4e0d\u5bf9\uff1a\u4e3b\u5c4f\u4ee5 s \u5f00\u5934\uff08\u5982 s7\uff09\uff0c\u540e\u53f0\u5c4f\u4ee5 b \u5f00\u5934\uff08\u5982 b3\uff09\u3002\u5148\u8c03\u7528 screen \u62ff\u5230\u5c4f\u5e55\u53f7\u3002"));
    }

    /**
     * Shared reply for a stopped round: failed, status stopped, with the label going to the
     * activity log. Callers pass either the tool name or a descriptive log label. runTool builds
     * an identical text for TimedResults.STOPPED.
     */
    public static OptionSpec stoppedResult(String logLabel) {
        return new OptionSpec("\u4f60\u505c\u6b62\u4e86\u672c\u8f6e\u624b\u673a\u64cd\u4f5c\uff0c\u672c\u8f6e\u4e0d\u518d\u6267\u884c\u624b\u673a\u52a8\u4f5c\uff1b\u4e0b\u4e00\u8f6e\u4f1a\u6062\u590d\uff0c\u5c4a\u65f6\u4f1a\u91cd\u65b0\u5411\u4f60\u786e\u8ba4\u3002",
                true, null, null, logLabel, "stopped", 12);
    }

    /**
     * Passes only while the token is current, no refusal has been stored yet, and checkOwnApp
     * still accepts the app. A refusal found here is left in reference for whoever reads it after
     * the action is cut short.
     */
    public static boolean recheckApp(PhoneActionExecutor executor, TaskOwner token, AtomicReference reference,
            AppInfo app) {
        if (executor.isActive(token) && reference.get() == null) {
            Refusal refusal = executor.policyEngine.checkOwnApp(app.identity.packageName, app.label);
            if (refusal != null) {
                // the first refusal stored wins
                while (!reference.compareAndSet(null, refusal) && reference.get() == null) {}
            }
            // Read again after the store: a refusal put there by another thread also makes this
            // return false, even when this call found none.
            if (reference.get() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-runs decideGate with the values captured when the gesture was prepared, reading typed,
     * submit and point through their holders. A Refusal becomes a Denied coded refused: followed
     * by its code. A Confirmation passes only if the gesture was confirmed earlier, otherwise it
     * becomes refused:policy-changed, so a policy that starts asking for consent mid-gesture stops
     * it. NoVerdict passes. Example: confirmed false and a later Confirmation verdict give Denied
     * refused:policy-changed.
     */
    public static final boolean recheckGesture(AtomicReference reference, BooleanHolder confirmed,
            PhoneActionExecutor executor, ActionKind kind, TextSource target, String packageName, String appLabel,
            FlowSource typed, BooleanHolder submit, FlowSource point, ActionRequest2 action, AppState screen,
            TargetCoordinates coordinateTarget) {
        if (reference.get() == null) {
            Verdict verdict = executor.policyEngine.decideGate(kind, target, packageName, appLabel,
                    (String) typed.value, submit.value, (ObjectPair) point.value,
                    action instanceof TapGesture ? (TapGesture) action : null, screen, coordinateTarget);
            Denied denied;
            if (verdict instanceof Refusal) {
                Refusal refusal = (Refusal) verdict;
                denied = new Denied(refusal.message, "refused:".concat(refusal.code));
            } else if (verdict instanceof Confirmation) {
                if (!confirmed.value) {
                    denied = new Denied("\u624b\u673a\u64cd\u4f5c\u7b56\u7565\u5df2\u53d8\u5316\uff0c\u672c\u6b21\u539f\u6388\u6743\u4e0d\u8db3\u3002\u8bf7\u91cd\u65b0\u89c2\u5bdf\u5e76\u5f81\u5f97\u7528\u6237\u786e\u8ba4\uff0c\u4e0d\u8981\u81ea\u52a8\u91cd\u8bd5\u3002",
                            "refused:policy-changed");
                } else {
                    denied = null;
                }
            } else {
                // Any verdict type other than the three handled ones is treated as impossible.
                if (!verdict.equals(NoVerdict.INSTANCE)) {
                    Unreachable.fail();
                    return false;
                }
                denied = null;
            }
            if (denied != null) {
                // Spins until either this Denied is stored or some other value already occupies
                // the slot; only the first stored Denied is kept.
                while (!reference.compareAndSet(null, denied) && reference.get() == null) {}
            }
            if (reference.get() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs an open tool outside a prepared action. pendingCount is raised under the ledger lock
     * before the run, and the finally block hands touchAndRelease whatever token the reference
     * holds afterwards, which is null unless something stored one during the run. The finally also
     * runs when runTool throws.
     */
    public static ToolOutcome runOpen(PhoneActionExecutor executor, Map map) {
        OperationLockManager ledger = executor.actionLedger;
        AtomicReference reference = new AtomicReference<>(null);
        synchronized (ledger.lock) {
            ledger.pendingCount++;
        }
        try {
            // A fresh empty reference and no PreparedAction; DefaultBudget(8) is the budget source
            // that runTool reads.
            return executor.runTool("open", new ToolArgs(map), reference, null, executor.timedRunner,
                    new DefaultBudget(8));
        } finally {
            ledger.touchAndRelease((TaskOwner) reference.get());
        }
    }

    /**
     * Builds a failed reply from a throwable: a fixed prefix, the class's simple name, then a
     * separator and the message only when getMessage() is non-null. Example: new
     * IllegalStateException() with no message yields just the prefix and IllegalStateException.
     * Status is error.
     */
    public static OptionSpec errorResult(String logLabel, Throwable error) {
        String simpleName = error.getClass().getSimpleName();
        String message = error.getMessage();
        String text = Failures.concat3("\u624b\u673a\u64cd\u4f5c\u51fa\u9519\uff1a", simpleName,
                message != null ? "\uff1a".concat(message) : "");
        return new OptionSpec(text, true, null, null, logLabel, "error", 12);
    }

    /**
     * Used by focusText before inserting; unlike recheckApp it also fails when the ledger is
     * paused or the phone is locked. Only a Refusal from the TYPE verdict is stored; a
     * Confirmation verdict does not block here, since focusText asks for its own one-time
     * confirmation before calling this.
     */
    public static final boolean recheckFocusInput(PhoneActionExecutor executor, TaskOwner token,
            AtomicReference reference, TextSource target, String packageName, String text, AppState screen) {
        if (executor.isActive(token) && !executor.actionLedger.isPaused() && !executor.phoneHost.isLocked()
                && reference.get() == null) {
            Verdict verdict = GestureTarExtractor.decideGateDefaults(executor.policyEngine, ActionKind.TYPE, target,
                    packageName, target.app, text, null, null, screen, null, 704);
            Refusal refusal;
            if (verdict instanceof Refusal) {
                refusal = (Refusal) verdict;
            } else {
                refusal = null;
            }
            if (refusal != null) {
                while (!reference.compareAndSet(null, refusal) && reference.get() == null) {}
            }
            if (reference.get() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reply for a locked phone: failed with status refused:locked under the given log label.
     */
    public static OptionSpec lockedResult(String logLabel) {
        return new OptionSpec("\u624b\u673a\u9501\u7740\u5c4f\uff0cDSH \u4e0d\u5728\u9501\u5c4f\u72b6\u6001\u4e0b\u64cd\u4f5c\u3002\u8bf7\u7528\u6237\u89e3\u9501\u540e\u518d\u8bf4\u4e00\u58f0\u3002",
                true, null, null, logLabel, "refused:locked", 12);
    }

    /**
     * Validates one tool call and gathers what running it will need into a PreparedAction: the
     * screen kinds the tool touches, a resolved TargetIntent for open and intent, and a target
     * app. Any argument, resolution or lock problem returns ValueHolder2 with a failed reply. This
     * method never calls startActivitySafely; open and sendIntent later start the prepared launch
     * through launchGuarded.
     */
    public final ToolCallResult executeAction(String tool, ToolArgs args, TaskOwner token, AppInfo app) {
        // Shared empty list: the screen list for tools that use no screen, and the day list for an
        // alarm given no days.
        List empty = EmptyList.INSTANCE;
        if (!isActive(token)) {
            return new ValueHolder2(stoppedResult(tool));
        }
        TargetIntent launch = null;
        ToolCallResult screens;
        // Works out which screens the tool will touch. Example: open with background:true gives
        // [MAIN, BACKGROUND]; handoff while currentScreen is BACKGROUND gives both; tap with a
        // valid screen id gives the single kind that id maps to; clipboard falls to default and
        // gives an empty list.
        switch (tool) {
            case "screen":
                screens = new ValueHolder3(ArrayOps.singletonList(
                        Objects2.equal(args.getBoolean("background"), Boolean.TRUE) ? AppState.BACKGROUND : AppState.MAIN));
                break;
            case "open":
                screens = new ValueHolder3(Objects2.equal(args.getBoolean("background"), Boolean.TRUE)
                        ? ArrayOps.listOf(new AppState[]{AppState.MAIN, AppState.BACKGROUND})
                        : ArrayOps.singletonList(AppState.MAIN));
                break;
            case "handoff":
                {
                    AppState current = this.currentScreen;
                    AppState background = AppState.BACKGROUND;
                    screens = new ValueHolder3(current == background
                            ? ArrayOps.listOf(new AppState[]{AppState.MAIN, background})
                            : ArrayOps.singletonList(AppState.MAIN));
                    break;
                }
            case "intent":
            case "android_shell":
                screens = new ValueHolder3(ArrayOps.singletonList(AppState.MAIN));
                break;
            case "focus_text":
            case "scroll":
            case "tap_xy":
            case "key":
            case "tap":
            case "type":
            case "collect":
                {
                    // tap_xy and focus_text name their screen id observation; the other gesture
                    // tools use screen. performGesture applies the same rule, so the name accepted
                    // here is the one read there.
                    String argName = "screen";
                    if (Objects2.equal(tool, "tap_xy") || Objects2.equal(tool, "focus_text")) {
                        argName = "observation";
                    }
                    String screenId = args.getString(argName);
                    // key may omit its screen and then acts on MAIN, matching pressKey's default;
                    // the other tools in this group require the id.
                    if (tool.equals("key") && screenId == null) {
                        screens = new ValueHolder3(ArrayOps.singletonList(AppState.MAIN));
                        break;
                    }
                    ToolCallResult parsed = parseScreen(screenId, argName);
                    // A bad or missing id becomes the failed reply below; a good one becomes a
                    // one-element screen list.
                    if (parsed instanceof ValueHolder2) {
                        screens = parsed;
                        break;
                    }
                    if (parsed instanceof ValueHolder3) {
                        screens = new ValueHolder3(ArrayOps.singletonList(((ValueHolder3) parsed).value));
                        break;
                    }
                    Unreachable.fail();
                    return null;
                }
            default:
                screens = new ValueHolder3(empty);
                break;
        }
        if (screens instanceof ValueHolder2) {
            String error = (String) ((ValueHolder2) screens).value;
            // Argument errors are built with a null log label and status, so toReply returns them
            // to the caller without adding an activity-log entry.
            return new ValueHolder2(new OptionSpec(error, true, null, null, null, null, 60));
        }
        if (!(screens instanceof ValueHolder3)) {
            Unreachable.fail();
            return null;
        }
        List screenList = (List) ((ValueHolder3) screens).value;
        AppInfo target;
        if (tool.equals("open")) {
            String appName = args.getString("app");
            String url = args.getString("url");
            // open takes exactly one of app or url. Example: both given makes false == false, both
            // missing makes true == true; either way the call is rejected.
            if ((appName == null) == (url == null)) {
                return new ValueHolder2(new OptionSpec("open \u9700\u8981 app \u6216 url\uff0c\u4e8c\u9009\u4e00\u3002", true,
                        null, null, null, null, 60));
            }
            // The lock is checked only after the arguments pass, so a malformed call gets its
            // argument error even on a locked phone.
            if (this.phoneHost.isLocked()) {
                return new ValueHolder2(lockedResult("open"));
            }
            if (url == null) {
                // An AppInfo passed by the caller takes precedence, and the name is resolved only
                // when none was given.
                if (app == null) {
                    // Cannot be reached with a null name: the exclusive check above has already
                    // rejected a call with neither app nor url.
                    if (appName == null) {
                        Failures.required("Required value was null.");
                        return null;
                    }
                    ToolCallResult resolved = resolveApp(appName);
                    if (resolved instanceof ValueHolder2) {
                        String error = (String) ((ValueHolder2) resolved).value;
                        return new ValueHolder2(new OptionSpec(error, true, null, null, null, null, 60));
                    }
                    if (!(resolved instanceof ValueHolder3)) {
                        Unreachable.fail();
                        return null;
                    }
                    target = (AppInfo) ((ValueHolder3) resolved).value;
                } else {
                    target = app;
                }
                // system is the host's AppIntentLauncher; its package manager supplies the app's
                // launcher intent, and its unavailable result covers both failure paths below.
                AppIntentLauncher system = this.phoneHost.system();
                AppIdentity2 appId = target.identity;
                ToolCallResult launched;
                try {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity, which becomes the unavailable result; an exception from the
                    // package manager is treated the same way.
                    Intent launchIntent = system.packageManager.getLaunchIntentForPackage(appId.packageName);
                    if (launchIntent == null) {
                        launched = system.unavailableResult();
                    } else {
                        // Pins the intent to the resolved package. NEW_TASK lets the activity
                        // start from a non-activity context, and RESET_TASK_IF_NEEDED lets the
                        // system reset an existing task of that app when bringing it forward.
                        launchIntent.setPackage(appId.packageName);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        launched = AppIntentLauncher.resolveIntent(system, launchIntent,
                                LocaleUtils.getFormattedString(system.context, 2131624278, target.label), 16);
                    }
                } catch (Exception e) {
                    launched = system.unavailableResult();
                }
                if (launched instanceof ValueHolder2) {
                    String error = (String) ((ValueHolder2) launched).value;
                    return new ValueHolder2(new OptionSpec(error, true, null, null, null, null, 60));
                }
                if (!(launched instanceof ValueHolder3)) {
                    Unreachable.fail();
                    return null;
                }
                launch = (TargetIntent) ((ValueHolder3) launched).value;
                // A background open goes on only when the launch resolved to a AppHost.
                // Otherwise it fails with the targetIdentityUnavailable reason.
                if (Objects2.equal(args.getBoolean("background"), Boolean.TRUE) && !(launch.host instanceof AppHost)) {
                    String reason = Reasons.INSTANCE.of("targetIdentityUnavailable");
                    return new ValueHolder2(new OptionSpec(reason, true, null, null, null, null, 60));
                }
            } else {
                // Background screens only open apps, so a url with background:true is refused
                // before the url is parsed.
                if (Objects2.equal(args.getBoolean("background"), Boolean.TRUE)) {
                    return new ValueHolder2(new OptionSpec("\u540e\u53f0\u5c4f\u53ea\u80fd\u7528 app \u6253\u5f00\u5e94\u7528\uff0c\u4e0d\u652f\u6301\u94fe\u63a5\u3002",
                            true, null, null, null, null, 60));
                }
                String urlError;
                check: {
                    if (url.length() <= 4000) {
                        for (int index = 0; index < url.length(); index++) {
                            char charAt = url.charAt(index);
                            // isWhitespace covers spaces, tabs and line breaks, isSpaceChar adds
                            // no-break spaces that isWhitespace leaves out, and anything below
                            // U+0020 catches the remaining control characters.
                            if (Character.isWhitespace(charAt) || Character.isSpaceChar(charAt) || charAt < ' ') {
                                urlError = "\u94fe\u63a5\u91cc\u4e0d\u80fd\u6709\u7a7a\u767d\u5b57\u7b26\uff08\u9700\u8981\u7684\u8bdd\u5148\u505a URL \u7f16\u7801\uff09";
                                break check;
                            }
                        }
                        kotlin.text.MatchResult match = UrlRules.pattern.find(url, 0);
                        String scheme;
                        // Group 1 of the pattern is taken as the scheme; no match, or a match
                        // without that group, means the url has no scheme and is refused.
                        if (match != null && (scheme = match.getGroupValues().get(1)) != null) {
                            String lowered = scheme.toLowerCase(Locale.ROOT);
                            if (UrlRules.schemes.contains(lowered)) {
                                urlError = Failures.concat3("\u4e0d\u652f\u6301 ", lowered, ": \u94fe\u63a5");
                            } else {
                                urlError = null;
                            }
                        } else {
                            urlError = "\u94fe\u63a5\u8981\u5e26\u534f\u8bae\uff0c\u4f8b\u5982 https:// \u6216 amapuri://";
                        }
                    } else {
                        urlError = "\u94fe\u63a5\u592a\u957f";
                    }
                }
                PhoneControl host = this.phoneHost;
                // Unlike plain argument errors, a rejected url gets a log label and status
                // refused:url, so it appears in the activity log.
                if (urlError != null) {
                    String logLabel = host.strings().format("phone_log_open_url", "\u6253\u5f00\u94fe\u63a5");
                    return new ValueHolder2(new OptionSpec(urlError, true, null, null, logLabel, "refused:url", 12));
                }
                AppIntentLauncher system = host.system();
                // A VIEW intent with the BROWSABLE category only resolves to activities that
                // declare they may be opened from links. The selector is cleared so resolution
                // goes by this intent's own action, category and data.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri)
                        .addCategory("android.intent.category.BROWSABLE");
                intent.setSelector(null);
                // The resolver's value is taken directly as the TargetIntent for the url.
                launch = (TargetIntent) AppIntentLauncher.resolveIntent(system, intent, LocaleUtils.getString(system.context, 2131624279),
                        28).value;
                // A url launch keeps whatever app the caller passed, possibly null; the handler is
                // known only through the TargetIntent.
                target = app;
            }
        } else if (tool.equals("android_shell")) {
            // Shell errors are JSON encoded, the same form runAndroidShell replies with, and
            // argument errors come before the lock check.
            if (ResultParser.parseCommand(args) == null) {
                String error = JsonCodec.encode(ResultParser.createErrorResult("invalidArguments"));
                return new ValueHolder2(new OptionSpec(error, true, null, null, null, null, 60));
            }
            if (this.phoneHost.isLocked()) {
                String error = JsonCodec.encode(ResultParser.createErrorResult("locked"));
                return new ValueHolder2(new OptionSpec(error, true, null, null, null, null, 60));
            }
            target = app;
        } else if (tool.equals("intent")) {
            // Intent payloads are checked per kind. Each case leaves either a ValueHolder2 with a
            // message or a typed payload. Times are parsed in the host's zone.
            ZoneId zone = this.phoneHost.zoneId();
            String kind = args.getString("kind");
            ToolCallResult parsed;
            // A missing kind lists ToolCatalog.INTENT_KINDS in the error so the caller can pick
            // one.
            if (kind == null) {
                parsed = new ValueHolder2("intent \u9700\u8981 kind\uff1a"
                        .concat(CollectionUtils.joinToString(ToolCatalog.INTENT_KINDS, " / ", null, null, null, 62)));
            } else {
                parse: switch (kind) {
                    case "calendar":
                        {
                            String title = args.getString("title");
                            if (title == null) {
                                parsed = new ValueHolder2("calendar \u9700\u8981 title \u548c begin");
                                break;
                            }
                            String beginText = args.getString("begin");
                            if (beginText == null) {
                                parsed = new ValueHolder2("calendar \u9700\u8981 begin\uff0c\u4f8b\u5982 2026-10-24T19:00");
                                break;
                            }
                            // begin may be a date-time or a date alone; begin.dateOnly records
                            // which, and serves as the all_day default when the caller gives none.
                            ParsedTime begin = IntentParser.parseDateTime(beginText, zone);
                            if (begin == null) {
                                parsed = new ValueHolder2("begin \u770b\u4e0d\u61c2\uff1a\u5199\u6210 2026-10-24T19:00\uff0c\u6216\u5168\u5929\u65e5\u7a0b\u5199 2026-10-24");
                                break;
                            }
                            Boolean allDayArg = args.getBoolean("all_day");
                            // An explicit all_day wins over the form of begin, so a date-time
                            // begin with all_day:true still makes an all-day event.
                            boolean allDay = allDayArg != null ? allDayArg.booleanValue() : begin.dateOnly;
                            String endText = args.getString("end");
                            ParsedTime end;
                            if (endText != null) {
                                end = IntentParser.parseDateTime(endText, zone);
                                if (end == null) {
                                    parsed = new ValueHolder2("end \u770b\u4e0d\u61c2\uff1a\u5199\u6210 2026-10-24T20:00");
                                    break;
                                }
                            } else {
                                end = null;
                            }
                            long endMillis;
                            if (end != null) {
                                endMillis = end.millis;
                            } else {
                                // Without end, the event lasts one day if all-day, else one hour.
                                // Example: a timed begin at 19:00 gets an end at 20:00, since
                                // 3,600,000 ms are added.
                                endMillis = begin.millis + (allDay ? 86400000L : 3600000L);
                            }
                            long beginMillis = begin.millis;
                            // end equal to begin is accepted; only an end strictly before begin is
                            // refused.
                            if (endMillis < beginMillis) {
                                parsed = new ValueHolder2("end \u65e9\u4e8e begin");
                                break;
                            }
                            parsed = new ValueHolder3(new CalendarEvent(title, beginMillis, endMillis, allDay,
                                    args.getString("location"), args.getString("description")));
                            break;
                        }
                    case "dial":
                        {
                            String number = args.getString("number");
                            if (number == null) {
                                parsed = new ValueHolder2("dial \u9700\u8981 number");
                                break;
                            }
                            // normalizePhone returns null for a number with characters outside its
                            // allowed set, and that null is what produces the error.
                            String cleaned = IntentParser.normalizePhone(number);
                            if (cleaned != null) {
                                parsed = new ValueHolder3(new Dial(cleaned));
                                break;
                            }
                            parsed = new ValueHolder2("\u53f7\u7801\u53ea\u80fd\u542b\u6570\u5b57\u3001+\u3001-\u3001\u7a7a\u683c\u548c\u62ec\u53f7\uff08\u4e0d\u652f\u6301 * \u548c # \u8fd9\u7c7b\u670d\u52a1\u7801\uff09");
                            break;
                        }
                    case "alarm":
                        {
                            Integer hourArg = args.getInt("hour");
                            if (hourArg != null) {
                                // hour is required; minute defaults to 0, so hour alone sets an
                                // alarm on the hour.
                                int hour = hourArg;
                                Integer minuteArg = args.getInt("minute");
                                int minute;
                                if (minuteArg != null) {
                                    minute = minuteArg;
                                } else {
                                    minute = 0;
                                }
                                // Range check: hour 0..23, minute 0..59. Example: hour 24 or
                                // minute 60 gives the time error, not the missing-hour one.
                                if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60) {
                                    // days may be a single value or a list. Each element goes
                                    // through ToolArgs.getInt by wrapping it in a one-key map, so
                                    // it gets the same number coercion as any argument. Elements
                                    // getInt cannot read are dropped silently, and a lone
                                    // unreadable value leaves an empty list, meaning no repeat
                                    // days.
                                    Object rawDays = args.values.get("days");
                                    List days;
                                    if (rawDays == null) {
                                        days = null;
                                    } else {
                                        Iterable iterable;
                                        if (rawDays instanceof List) {
                                            iterable = (List) rawDays;
                                        } else {
                                            iterable = null;
                                        }
                                        if (iterable == null) {
                                            Map single = Collections.singletonMap("x", rawDays);
                                            days = ArrayOps.listOfNotNull(new ToolArgs(single).getInt("x"));
                                        } else {
                                            ArrayList parsedDays = new ArrayList<>();
                                            days = parsedDays;
                                            for (Object item : iterable) {
                                                Map single = Collections.singletonMap("x", item);
                                                Integer day = new ToolArgs(single).getInt("x");
                                                if (day != null) {
                                                    parsedDays.add(day);
                                                }
                                            }
                                        }
                                    }
                                    List alarmDays = empty;
                                    if (days != null) {
                                        alarmDays = days;
                                    }
                                    if (!alarmDays.isEmpty()) {
                                        Iterator iterator = alarmDays.iterator();
                                        while (iterator.hasNext()) {
                                            int day = ((Number) iterator.next()).intValue();
                                            // Each day must lie in 1..7; a single 0 or 8 fails the
                                            // whole alarm. The check runs before duplicates are
                                            // removed.
                                            if (1 > day || day >= 8) {
                                                parsed = new ValueHolder2("days \u7528 1\u20137 \u8868\u793a\u5468\u4e00\u5230\u5468\u65e5");
                                                break parse;
                                            }
                                        }
                                    }
                                    // Days are deduplicated through a set and sorted. Example: [5,
                                    // 1, 5] becomes [1, 5].
                                    parsed = new ValueHolder3(new AlarmAction(hour, minute, args.getString("message"),
                                            CollectionUtils.toList(CollectionUtils.sorted(CollectionUtils.toSet(alarmDays)))));
                                    break;
                                }
                                parsed = new ValueHolder2("alarm \u7684\u65f6\u95f4\u4e0d\u5bf9\uff1ahour 0\u201323\uff0cminute 0\u201359");
                                break;
                            }
                            parsed = new ValueHolder2("alarm \u9700\u8981 hour\uff080\u201323\uff09\u548c minute\uff080\u201359\uff09");
                            break;
                        }
                    case "share":
                        {
                            String text = args.getString("text");
                            if (text == null) {
                                parsed = new ValueHolder2("share \u9700\u8981 text");
                                break;
                            }
                            parsed = new ValueHolder3(new ShareTarget(text, args.getString("app")));
                            break;
                        }
                    case "timer":
                        {
                            Integer secondsArg = args.getInt("seconds");
                            if (secondsArg != null) {
                                int seconds = secondsArg;
                                // seconds must lie in 1..86400, one full day at most; 0 and 86401
                                // are both refused.
                                if (1 <= seconds && seconds < 86401) {
                                    parsed = new ValueHolder3(new TimerAction(seconds, args.getString("message")));
                                    break;
                                }
                                parsed = new ValueHolder2("timer \u7684 seconds \u8981\u5728 1\u201386400 \u4e4b\u95f4");
                                break;
                            }
                            parsed = new ValueHolder2("timer \u9700\u8981 seconds\uff081\u201386400\uff09");
                            break;
                        }
                    case "sms_draft":
                        {
                            String text = args.getString("text");
                            if (text == null) {
                                parsed = new ValueHolder2("sms_draft \u9700\u8981 text");
                                break;
                            }
                            String number = args.getString("number");
                            // The number is optional: without it the draft has no recipient; with
                            // it, it must pass normalizePhone.
                            String cleaned;
                            if (number != null) {
                                cleaned = IntentParser.normalizePhone(number);
                                if (cleaned == null) {
                                    parsed = new ValueHolder2("\u53f7\u7801\u53ea\u80fd\u542b\u6570\u5b57\u3001+\u3001-\u3001\u7a7a\u683c\u548c\u62ec\u53f7");
                                    break;
                                }
                            } else {
                                cleaned = null;
                            }
                            parsed = new ValueHolder3(new SmsDraftAction(cleaned, text));
                            break;
                        }
                    case "settings":
                        {
                            String page = args.getString("page");
                            if (page == null) {
                                parsed = new ValueHolder2("settings \u9700\u8981 page\uff1a".concat(
                                        CollectionUtils.joinToString(ToolCatalog.SETTINGS_PAGES, " / ", null, null, null, 62)));
                                break;
                            }
                            List pages = ToolCatalog.SETTINGS_PAGES;
                            // page must be one of ToolCatalog.SETTINGS_PAGES. app_notifications
                            // also needs an app, which is resolved further down.
                            if (!pages.contains(page)) {
                                parsed = new ValueHolder2(Failures.concat3("\u6ca1\u6709\u8fd9\u4e2a\u8bbe\u7f6e\u9875\u3002\u53ef\u7528\uff1a",
                                        CollectionUtils.joinToString(pages, " / ", null, null, null, 62),
                                        "\uff08\u65e0\u969c\u788d\u3001\u5f00\u53d1\u8005\u9009\u9879\u3001\u6743\u9650\u7b49\u9875\u9762\u4e0d\u63d0\u4f9b\uff09"));
                                break;
                            }
                            if (page.equals("app_notifications") && args.getString("app") == null) {
                                parsed = new ValueHolder2("app_notifications \u9700\u8981 app\uff08\u5305\u540d\u6216\u5e94\u7528\u540d\uff09");
                                break;
                            }
                            parsed = new ValueHolder3(new SettingsAction(page, args.getString("app")));
                            break;
                        }
                    case "navigate":
                        {
                            String destination = args.getString("destination");
                            Double lat = args.getDouble("lat");
                            Double lng = args.getDouble("lng");
                            // Coordinates come as a pair: exactly one of lat and lng present is
                            // refused. Example: lat 31.2 with no lng fails here before the range
                            // test.
                            if ((lat == null) != (lng == null)) {
                                parsed = new ValueHolder2("lat \u548c lng \u8981\u4e00\u8d77\u7ed9");
                                break;
                            }
                            if (lat != null) {
                                double latValue = lat;
                                boolean inRange = false;
                                // Valid ranges are latitude -90..90 and longitude -180..180,
                                // bounds included; lng is unboxed only once lat is present and in
                                // range.
                                if (-90.0 <= latValue && latValue <= 90.0) {
                                    double lngValue = lng;
                                    inRange = -180.0 <= lngValue && lngValue <= 180.0;
                                }
                                if (!inRange) {
                                    parsed = new ValueHolder2("\u5750\u6807\u8d85\u51fa\u8303\u56f4");
                                    break;
                                }
                            }
                            // At least one of destination or the coordinate pair is required; both
                            // may be given together.
                            if (destination == null && lat == null) {
                                parsed = new ValueHolder2("navigate \u9700\u8981 destination\uff0c\u6216\u8005 lat + lng");
                                break;
                            }
                            String mode = args.getString("mode");
                            // mode defaults to drive and must be in ToolCatalog.NAV_MODES. map
                            // is optional but limited to the two names accepted below.
                            if (mode == null) {
                                mode = "drive";
                            }
                            List modes = ToolCatalog.NAV_MODES;
                            if (!modes.contains(mode)) {
                                parsed = new ValueHolder2("mode \u53ea\u80fd\u662f "
                                        .concat(CollectionUtils.joinToString(modes, " / ", null, null, null, 62)));
                                break;
                            }
                            String map = args.getString("map");
                            // map compares case-sensitively, so AMAP in capitals is refused.
                            if (map != null && !map.equals("amap") && !map.equals("baidu")) {
                                parsed = new ValueHolder2("map \u53ea\u80fd\u662f amap \u6216 baidu");
                                break;
                            }
                            parsed = new ValueHolder3(new RouteRequest(destination, lat, lng, mode, map));
                            break;
                        }
                    default:
                        parsed = new ValueHolder2(Failures.concat4("\u4e0d\u652f\u6301\u7684 kind\u300c", kind,
                                "\u300d\uff0c\u53ea\u80fd\u662f ",
                                CollectionUtils.joinToString(ToolCatalog.INTENT_KINDS, " / ", null, null, null, 62)));
                        break;
                }
            }
            if (parsed instanceof ValueHolder2) {
                String error = (String) ((ValueHolder2) parsed).value;
                return new ValueHolder2(new OptionSpec(error, true, null, null, null, null, 60));
            }
            if (!(parsed instanceof ValueHolder3)) {
                Unreachable.fail();
                return null;
            }
            LaunchAction payload = (LaunchAction) ((ValueHolder3) parsed).value;
            // kindLabel feeds the log labels formed as intent plus the kind, used below and again
            // in sendIntent.
            String kindLabel = args.getString("kind");
            // smsNumber stays empty unless a recipient is given, so a draft without number builds
            // the URI smsto: with nothing after the colon.
            String smsNumber = "";
            if (kindLabel == null) {
                kindLabel = "";
            }
            // The lock is checked after parsing, so argument errors still reach the caller while
            // the phone is locked.
            if (this.phoneHost.isLocked()) {
                return new ValueHolder2(lockedResult("intent ".concat(kindLabel)));
            }
            // Only share and settings payloads carry an app name. An AppInfo passed by the caller
            // is used as is; otherwise the name is resolved here, and a failed or ambiguous
            // resolution ends the call.
            String appName;
            if (payload instanceof ShareTarget) {
                appName = ((ShareTarget) payload).app;
            } else if (payload instanceof SettingsAction) {
                appName = ((SettingsAction) payload).app;
            } else {
                appName = null;
            }
            if (app == null) {
                if (appName != null) {
                    ToolCallResult resolved = resolveApp(appName);
                    if (resolved instanceof ValueHolder2) {
                        String error = (String) ((ValueHolder2) resolved).value;
                        return new ValueHolder2(new OptionSpec(error, true, null, null, null, null, 60));
                    }
                    if (!(resolved instanceof ValueHolder3)) {
                        Unreachable.fail();
                        return null;
                    }
                    target = (AppInfo) ((ValueHolder3) resolved).value;
                } else {
                    target = null;
                }
            } else {
                target = app;
            }
            AppIntentLauncher system = this.phoneHost.system();
            Context context = system.context;
            ToolCallResult prepared;
            try {
                if (payload instanceof AlarmAction) {
                    AlarmAction alarm = (AlarmAction) payload;
                    // Builds a SET_ALARM intent with the standard AlarmClock hour and minutes
                    // extras; message and days are added only when present.
                    Intent intent = new Intent("android.intent.action.SET_ALARM")
                            .putExtra("android.intent.extra.alarm.HOUR", alarm.hour)
                            .putExtra("android.intent.extra.alarm.MINUTES", alarm.minutes);
                    String message = alarm.message;
                    if (message != null) {
                        intent.putExtra("android.intent.extra.alarm.MESSAGE", message);
                    }
                    if (!alarm.days.isEmpty()) {
                        Iterable days = alarm.days;
                        ArrayList calendarDays = new ArrayList<>(CollectionUtils.sizeOf(days));
                        // Monday=1 … Sunday=7 becomes Calendar's Sunday=1 … Saturday=7
                        for (Number number : (Iterable<Number>) days) {
                            // Example: Monday 1 becomes 1 % 7 + 1 = 2, Saturday 6 becomes 7,
                            // Sunday 7 becomes 0 + 1 = 1.
                            calendarDays.add(Integer.valueOf(number.intValue() % 7 + 1));
                        }
                        intent.putExtra("android.intent.extra.alarm.DAYS", new ArrayList(calendarDays));
                    }
                    prepared = AppIntentLauncher.resolveIntent(system, intent, LocaleUtils.getString(context, 2131624274), 28);
                } else if (payload instanceof TimerAction) {
                    TimerAction timer = (TimerAction) payload;
                    // SET_TIMER with SKIP_UI false, so the clock app shows the timer it sets
                    // rather than starting it in the background.
                    Intent intent = new Intent("android.intent.action.SET_TIMER")
                            .putExtra("android.intent.extra.alarm.LENGTH", timer.length)
                            .putExtra("android.intent.extra.alarm.SKIP_UI", false);
                    String message = timer.message;
                    if (message != null) {
                        intent.putExtra("android.intent.extra.alarm.MESSAGE", message);
                    }
                    prepared = AppIntentLauncher.resolveIntent(system, intent, LocaleUtils.getString(context, 2131624285), 28);
                } else if (payload instanceof CalendarEvent) {
                    CalendarEvent event = (CalendarEvent) payload;
                    // An INSERT on the Events content URI opens the calendar app's editor
                    // prefilled with the parsed times, all-day flag and title; location and
                    // description are added only when given.
                    Intent intent = new Intent("android.intent.action.INSERT")
                            .setData(CalendarContract.Events.CONTENT_URI).putExtra("beginTime", event.beginMs)
                            .putExtra("endTime", event.endMs).putExtra("allDay", event.allDay)
                            .putExtra("title", event.title);
                    String location = event.location;
                    if (location != null) {
                        intent.putExtra("eventLocation", location);
                    }
                    String description = event.description;
                    if (description != null) {
                        intent.putExtra("description", description);
                    }
                    prepared = AppIntentLauncher.resolveIntent(system, intent, LocaleUtils.getString(context, 2131624275), 28);
                } else if (payload instanceof Dial) {
                    // Uri.encode escapes characters such as + and spaces that normalizePhone
                    // keeps. DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Uri uri = Uri.parse("tel:" + Uri.encode(((Dial) payload).number));
                    prepared = AppIntentLauncher.resolveIntent(system, new Intent("android.intent.action.DIAL", uri),
                            LocaleUtils.getString(context, 2131624276), 28);
                } else if (payload instanceof SmsDraftAction) {
                    String number = ((SmsDraftAction) payload).recipient;
                    if (number != null) {
                        String encoded = Uri.encode(number);
                        if (encoded != null) {
                            smsNumber = encoded;
                        }
                    }
                    // SENDTO with an smsto: URI targets messaging apps; the body travels in the
                    // sms_body extra.
                    Uri uri = Uri.parse("smsto:".concat(smsNumber));
                    Intent intent = new Intent("android.intent.action.SENDTO", uri)
                            .putExtra("sms_body", ((SmsDraftAction) payload).body);
                    prepared = AppIntentLauncher.resolveIntent(system, intent, LocaleUtils.getString(context, 2131624284), 28);
                } else if (payload instanceof ShareTarget) {
                    // A plain-text SEND. With a resolved app the intent is pinned to its package;
                    // otherwise any share target may handle it.
                    Intent intent = new Intent("android.intent.action.SEND").setType("text/plain")
                            .putExtra("android.intent.extra.TEXT", ((ShareTarget) payload).text);
                    if (target != null) {
                        intent.setPackage(target.identity.packageName);
                        prepared = AppIntentLauncher.resolveIntent(system, intent,
                                LocaleUtils.getFormattedString(context, 2131624283, target.label), 28);
                    } else {
                        prepared = AppIntentLauncher.resolveIntent(system, intent, LocaleUtils.getString(context, 2131624282), 12);
                    }
                } else if (payload instanceof RouteRequest) {
                    // Navigation and settings intents are built by AppIntentLauncher; a settings
                    // page such as app_notifications receives the resolved target app.
                    prepared = system.resolveMapNavigation((RouteRequest) payload);
                } else {
                    if (!(payload instanceof SettingsAction)) {
                        // Each payload type the parser above can produce is handled by one of
                        // these branches, so reaching this throw means an unexpected payload.
                        throw new ParcelException(0);
                    }
                    prepared = system.openSettingsPage((SettingsAction) payload, target);
                }
            } catch (Exception e) {
                // Any exception while building or resolving the intent becomes the launcher's
                // unavailable result instead of escaping.
                prepared = system.unavailableResult();
            }
            // Resolution failures here carry a log label and status failed, so they are logged,
            // unlike argument errors.
            if (prepared instanceof ValueHolder2) {
                String error = (String) ((ValueHolder2) prepared).value;
                String logLabel = "intent ".concat(kindLabel);
                return new ValueHolder2(new OptionSpec(error, true, null, null, logLabel, "failed", 12));
            }
            if (!(prepared instanceof ValueHolder3)) {
                Unreachable.fail();
                return null;
            }
            launch = (TargetIntent) ((ValueHolder3) prepared).value;
        } else {
            target = app;
        }
        // Rechecked because app and intent resolution may have taken time; a stop during them
        // yields the stopped reply instead of a PreparedAction.
        if (!isActive(token)) {
            return new ValueHolder2(stoppedResult(tool));
        }
        // Bundles the tool, arguments, token, screen list, launch and target app; open and
        // sendIntent read launch and app from it later.
        return new ValueHolder3(new PreparedAction(tool, args, token, screenList, launch, target));
    }

    /**
     * Entry for a call: arguments are copied into a new LinkedHashMap, keeping key order, before
     * executeAction sees them. Any failure becomes a reply through toReply after touchLastActive
     * marks the token's activity; a ValueHolder3 holding the PreparedAction is returned unchanged
     * and nothing is logged for it yet.
     */
    public final ToolCallResult invokeAction(String tool, Map map, TaskOwner token) {
        ToolCallResult outcome;
        try {
            outcome = executeAction(tool, new ToolArgs(new java.util.LinkedHashMap(map)), token, null);
        } catch (Exception e) {
            // An InterruptedException restores the thread's interrupt flag, which isActive reads
            // later, and reports the round as stopped rather than as an error.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                outcome = new ValueHolder2(stoppedResult(tool));
            } else {
                outcome = new ValueHolder2(errorResult(tool, e));
            }
        }
        if (outcome instanceof ValueHolder2) {
            actionLedger.touchLastActive(token);
            outcome = new ValueHolder2(toReply(tool, token, (OptionSpec) ((ValueHolder2) outcome).value));
        } else if (!(outcome instanceof ValueHolder3)) {
            Unreachable.fail();
            return null;
        }
        return outcome;
    }

    /**
     * Returns null when the tool may run, otherwise a ready reply. focus_text is accepted even
     * though it is not in ToolCatalog.TOOL_NAMES. The name is checked before the enabled switch, so
     * unknown names are reported even when phone control is off.
     */
    public final ToolOutcome checkToolAvailable(String tool) {
        ArrayList names = ToolCatalog.TOOL_NAMES;
        if (!names.contains(tool) && !tool.equals("focus_text")) {
            return new ToolOutcome(12,
                    Failures.concat4("\u6ca1\u6709\u8fd9\u4e2a\u624b\u673a\u5de5\u5177\uff1a", tool, "\u3002\u53ef\u7528\uff1a",
                    CollectionUtils.joinToString(names, "\u3001", null, null, null, 62)), true);
        }
        if (!phoneHost.enabled()) {
            return new ToolOutcome(12,
                    "\u624b\u673a\u64cd\u63a7\u5df2\u5728 DSH \u8bbe\u7f6e\u91cc\u5173\u95ed\u3002\u8bf7\u7528\u6237\u5728 \u8bbe\u7f6e \u2192 \u624b\u673a\u64cd\u63a7 \u91cc\u6253\u5f00\u540e\u91cd\u542f\u5f15\u64ce\u3002",
                    true);
        }
        return null;
    }

    /** Matches a package name first, then an exact normalized label, then partial labels. */
    public final ToolCallResult resolveApp(String name) {
        Iterable apps = this.phoneHost.system().getLaunchableApps();
        NoAppMatch none = NoAppMatch.INSTANCE;
        // Surrounding whitespace is trimmed for matching, while the error texts quote name as
        // given. An empty query matches nothing.
        String query = StringUtils.trim(name).toString();
        Object match;
        if (query.length() != 0) {
            AppInfo exact = null;
            for (Object candidate : apps) {
                // The package test is an exact, case-sensitive comparison and stops at the first
                // hit.
                if (Objects2.equal(((AppInfo) candidate).identity.packageName, query)) {
                    exact = (AppInfo) candidate;
                    break;
                }
            }
            if (exact != null) {
                match = new FoundApp(exact);
            } else {
                String normalized = AppNames.normalize(query);
                ArrayList sameName = new ArrayList<>();
                for (Object candidate : apps) {
                    if (AppNames.normalize(((AppInfo) candidate).label).equals(normalized)) {
                        sameName.add(candidate);
                    }
                }
                // One app with the same normalized label wins; several make the name ambiguous,
                // and all of them are listed.
                if (sameName.size() == 1) {
                    match = new FoundApp((AppInfo) sameName.get(0));
                } else if (sameName.size() > 1) {
                    match = new AmbiguousApps(sameName);
                } else {
                    ArrayList partial = new ArrayList<>();
                    for (Object candidate : apps) {
                        String label = ((AppInfo) candidate).label;
                        // A candidate is kept when its normalized label contains the query, or
                        // when the query and the label are both at least two characters long and
                        // the query contains the label. Example, taking normalize to leave these
                        // as they are: query notes pro keeps a label notes through the second
                        // test, while a one-character label such as x never matches that way.
                        if (!StringUtils.contains(AppNames.normalize(label), normalized, false)
                                && (normalized.length() < 2 || !StringUtils.contains(normalized, AppNames.normalize(label), false)
                                || AppNames.normalize(label).length() < 2)) {
                            continue;
                        }
                        partial.add(candidate);
                    }
                    int size = partial.size();
                    if (size != 0) {
                        if (size != 1) {
                            // Several partial matches give an ambiguous list cut to the first 8;
                            // ambiguity between exact labels is not cut.
                            match = new AmbiguousApps(CollectionUtils.take(partial, 8));
                        } else {
                            match = new FoundApp((AppInfo) partial.get(0));
                        }
                    } else {
                        match = none;
                    }
                }
            }
        } else {
            match = none;
        }
        if (match instanceof FoundApp) {
            return new ValueHolder3(((FoundApp) match).app);
        }
        if (match instanceof AmbiguousApps) {
            // Ambiguous matches are listed with AppFormatter so the caller can retry with a
            // package name.
            return new ValueHolder2(Failures.concat4("\u300c", name,
                    "\u300d\u5bf9\u5e94\u591a\u4e2a\u5e94\u7528\uff0c\u8bf7\u7528\u5305\u540d\u6307\u5b9a\uff1a",
                    CollectionUtils.joinToString(((AmbiguousApps) match).apps, "\uff1b", null, null, new AppFormatter(21), 30)));
        }
        if (match.equals(none)) {
            return new ValueHolder2(Failures.concat3("\u6ca1\u627e\u5230\u5e94\u7528\u300c", name,
                    "\u300d\u3002\u7528 apps \u67e5\u4e00\u4e0b\u540d\u79f0\u6216\u5305\u540d\u3002"));
        }
        Unreachable.fail();
        return null;
    }

    /**
     * Applies the read policy's redaction, then returns the result only while the token is active.
     * The screen connection is told of the observation id only when redact returned the very same
     * object, meaning nothing was withheld. With an inactive token StopSignal.raise() is called
     * instead, and the null return is reached only if that call returns.
     */
    public final ScreenSnapshot acceptSnapshot(ScreenConnection screen, ScreenSnapshot snapshot, TaskOwner token,
            PhonePolicies policy) {
        ScreenSnapshot redacted = policyEngine.redact(snapshot, policy);
        if (isActive(token)) {
            if (redacted == snapshot) {
                screen.acceptVisualObservation(redacted.id);
            }
            return redacted;
        }
        StopSignal.raise();
        return null;
    }

    /**
     * Runs one tool under the runner's time limit. budgetSource is read once at the start, and a
     * budget of 0 or less skips the tool and reports TimedOut(true). Per-tool timeouts: clipboard
     * and notify 10 s, screen 12 s, apps 15 s, intent and open 25 s, android_shell and collect 120
     * s, run the run's budget ({@link ActionPlanner#runBudgetMs}), everything else 30 s.
     */
    public final ToolOutcome runTool(String tool, ToolArgs args, AtomicReference reference, PreparedAction prepared,
            TimedRunner runner, Function0 budgetSource) {
        ToolOutcome unavailable = checkToolAvailable(tool);
        if (unavailable != null) {
            return unavailable;
        }
        // The same value goes to the runner as its budget next to the per-tool timeout, while
        // TimedStep receives budgetSource itself.
        long budget = ((Number) budgetSource.invoke()).longValue();
        TimedResult result;
        if (budget <= 0L) {
            // Because busy is true here, a spent budget produces the busy text below rather than
            // the timeout text.
            result = new TimedOut(true);
        } else {
            long timeout;
            switch (tool) {
                case "clipboard":
                case "notify":
                    timeout = 10000L;
                    break;
                case "intent":
                case "open":
                    timeout = 25000L;
                    break;
                case "screen":
                    timeout = 12000L;
                    break;
                case "android_shell":
                case "collect":
                    timeout = 120000L;
                    break;
                case "apps":
                    timeout = 15000L;
                    break;
                case "run":
                    timeout = ActionPlanner.runBudgetMs();
                    break;
                default:
                    timeout = 30000L;
                    break;
            }
            // The step carries this executor, the tool, its arguments, the shared reference and
            // the prepared action; the runner also gets the ledger.
            TimedStep step = new TimedStep(budgetSource, this, tool, args, reference, prepared, 0);
            result = runner.run(timeout, budget, actionLedger, step);
        }
        // The token is read after the run: runPrepared stores it in the reference up front, while
        // runOpen starts with an empty one.
        TaskOwner token = (TaskOwner) reference.get();
        // A tool in uncertainActions that timed out, was stopped or crashed leaves the journal
        // result UNCERTAIN_RESULT, unless a result is already recorded.
        if (token != null && uncertainActions.contains(tool) && !(result instanceof Completed)) {
            actionJournal.setResultIfAbsent(token, EffectError.UNCERTAIN_RESULT);
        }
        // Called with whatever token was found, including null.
        actionLedger.touchLastActive(token);
        OptionSpec spec;
        if (result instanceof Completed && ((Completed) result).value instanceof ToolOutcome) {
            // A run answers with its plan's result (ActionPlanner), logged when it was made.
            return (ToolOutcome) ((Completed) result).value;
        } else if (result instanceof Completed) {
            spec = (OptionSpec) ((Completed) result).value;
        } else if (result instanceof TimedOut) {
            // busy is true for the spent-budget case above; the runner may report either value.
            // Only the non-busy text tells the caller that the step may or may not have happened.
            String message = ((TimedOut) result).busy
                    ? "\u524d\u9762\u7684\u624b\u673a\u64cd\u4f5c\u8fd8\u6ca1\u7ed3\u675f\uff0c\u8fd9\u4e00\u6b65\u6ca1\u6709\u6267\u884c\u3002\u7a0d\u540e\u518d\u8bd5\u3002"
                    : "\u8fd9\u4e00\u6b65\u8d85\u65f6\u4e86\uff0c\u53ef\u80fd\u6267\u884c\u4e86\u4e5f\u53ef\u80fd\u6ca1\u6709\u3002\u4e0d\u8981\u81ea\u52a8\u91cd\u8bd5\u540c\u4e00\u4e2a\u52a8\u4f5c\uff1a\u5148\u7528 screen \u770b\u770b\u73b0\u5728\u7684\u5c4f\u5e55\u3002";
            spec = new OptionSpec(message, true, null, null, tool, "timeout", 12);
        } else if (result.equals(TimedResults.STOPPED)) {
            spec = new OptionSpec("\u4f60\u505c\u6b62\u4e86\u672c\u8f6e\u624b\u673a\u64cd\u4f5c\uff0c\u672c\u8f6e\u4e0d\u518d\u6267\u884c\u624b\u673a\u52a8\u4f5c\uff1b\u4e0b\u4e00\u8f6e\u4f1a\u6062\u590d\uff0c\u5c4a\u65f6\u4f1a\u91cd\u65b0\u5411\u4f60\u786e\u8ba4\u3002",
                    true, null, null, tool, "stopped", 12);
        } else {
            if (!(result instanceof Crashed)) {
                Unreachable.fail();
                return null;
            }
            // Anything else must be Crashed, whose throwable becomes an error reply through
            // errorResult.
            spec = errorResult(tool, ((Crashed) result).error);
        }
        return toReply(tool, token, spec);
    }

    /**
     * Shows a status line through the host's gate only when the token is active, the current
     * thread has a context in callContextHolder and the gate exists. When the policy engine is
     * waived, the status is first wrapped by the phone_waived_status format.
     */
    public final void showStatus(TaskOwner token, String status) {
        if (isActive(token)) {
            Function1 context = (Function1) callContextHolder.get();
            if (context != null) {
                PhoneControl host = this.phoneHost;
                PhonePromptManager gate = host.gate();
                if (gate != null) {
                    gate.showStatus(GestureTarExtractor.isWaived(policyEngine)
                            ? host.strings().format("phone_waived_status", "\u514d\u786e\u8ba4 \u00b7 %1$s", status)
                            : status, context);
                }
            }
        }
    }

    /**
     * Reads the main or background screen and returns it as a reply. After connecting, a locked
     * phone ends the call; currentScreen is then updated before the status is shown, and the token
     * is checked again before the observe call.
     */
    public final OptionSpec readScreen(ToolArgs args, TaskOwner token) {
        if (!isActive(token)) {
            return stoppedResult("screen");
        }
        Boolean background = args.getBoolean("background");
        Boolean yes = Boolean.TRUE;
        AppState kind;
        if (Objects2.equal(background, yes)) {
            kind = AppState.BACKGROUND;
        } else {
            kind = AppState.MAIN;
        }
        AppState backgroundKind = AppState.BACKGROUND;
        PhoneControl host = this.phoneHost;
        String logLabel = kind == backgroundKind
                ? host.strings().format("phone_log_background_read", "\u8bfb\u540e\u53f0\u5c4f")
                : host.strings().format("phone_log_screen_read", "\u8bfb\u5c4f");
        ToolCallResult connected = connectScreen(kind, token);
        if (connected instanceof ValueHolder2) {
            return new OptionSpec((String) ((ValueHolder2) connected).value, true, null, null, logLabel, "unavailable", 12);
        }
        Boolean noImageFlag = null;
        if (connected instanceof ValueHolder3) {
            ScreenConnection screen = (ScreenConnection) ((ValueHolder3) connected).value;
            if (this.phoneHost.isLocked()) {
                return lockedResult(logLabel);
            }
            currentScreen = kind;
            PhoneControl readingHost = this.phoneHost;
            showStatus(token, kind == backgroundKind
                    ? readingHost.strings().format("phone_reading_background", "DSH \u6b63\u5728\u770b\u540e\u53f0\u5c4f")
                    : readingHost.strings().format("phone_reading_screen", "DSH \u6b63\u5728\u770b\u5c4f\u5e55"));
            if (!isActive(token)) {
                return stoppedResult(logLabel);
            }
            boolean detail = Objects2.equal(args.getBoolean("detail"), yes);
            Object image = args.values.get("image");
            // detail and image count only when they are Boolean true; a string true is ignored.
            // The third argument tells observe that the caller omitted image, which differs from
            // image:false.
            ScreenSnapshot snapshot = screen.observe(detail,
                    Objects2.equal(image instanceof Boolean ? (Boolean) image : noImageFlag, yes),
                    !args.values.containsKey("image"));
            // Before the snapshot is shown, acquireWithSet$default is called with the snapshot's
            // app label; a false result, or an inactive token, gives the stopped reply.
            if (isActive(token) && OperationLockManager.acquireWithSet$default(this.actionLedger, token, false, null, java.util.Collections.singleton(snapshot.appLabel), 8)) {
                ScreenSnapshot shown = acceptSnapshot(screen, snapshot, token, this.phoneHost.readPolicy());
                boolean refused;
                // A different object back from redact means content was withheld: the reply is
                // failed with status refused:read and a fixed notice. Otherwise the text stays
                // empty and toReply appends the snapshot text. The target label falls back to the
                // package name, and the log label gets the snapshot id appended.
                if (shown != snapshot) {
                    refused = true;
                } else {
                    refused = false;
                }
                String appLabel;
                return new OptionSpec(refused ? "\u6ca1\u6709\u8bfb\u53d6\u8fd9\u4e2a\u5c4f\u5e55\u7684\u5185\u5bb9\u3002" : "",
                        refused, shown, (appLabel = snapshot.appLabel) == null ? snapshot.packageName : appLabel,
                        Failures.concat3(logLabel, " ", snapshot.id), refused ? "refused:read" : "ok");
            }
            return stoppedResult(logLabel);
        }
        Unreachable.fail();
        return null;
    }

    /**
     * Reply for an action whose screen id or element no longer matches. It tries to attach a fresh
     * snapshot so the caller can choose again, but only while the token is valid, the thread is
     * not interrupted, the phone is unlocked and the foreground app is readable, checking again
     * after each step since observe may take time. Exceptions other than InterruptedException are
     * dropped and leave no snapshot.
     */
    public final OptionSpec staleResult(ScreenConnection screen, String screenId, String logLabel, TaskOwner token,
            String message) {
        PhoneControl host = this.phoneHost;
        OperationLockManager ledger = this.actionLedger;
        ScreenSnapshot snapshot = null;
        try {
            if (ledger.isValidToken(token) && !Thread.currentThread().isInterrupted() && !host.isLocked()) {
                String foreground = screen.foregroundPackage();
                if (policyEngine.checkReadable(foreground, null) == null && ledger.isValidToken(token)
                        && !Thread.currentThread().isInterrupted() && !host.isLocked()) {
                    ScreenSnapshot fresh = screen.observe(false, false);
                    if (ledger.isValidToken(token) && !Thread.currentThread().isInterrupted() && !host.isLocked()) {
                        snapshot = acceptSnapshot(screen, fresh, token, host.readPolicy());
                    }
                }
            }
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                throw e;
            }
        }
        // A non-null message from the caller is used as is; otherwise the text depends on whether
        // a fresh snapshot was attached.
        return new OptionSpec(message == null
                ? snapshot != null
                ? Failures.concat3("\u5c4f\u5e55 ", screenId,
                " \u5df2\u7ecf\u8fc7\u671f\uff0c\u6216\u8005\u8fd9\u4e2a\u5143\u7d20\u53d8\u4e86\uff0c\u6ca1\u6709\u6267\u884c\u3002\u6309\u4e0b\u9762\u7684\u65b0\u5c4f\u5e55\u91cd\u65b0\u9009\u3002")
                : Failures.concat3("\u5c4f\u5e55 ", screenId,
                " \u5df2\u7ecf\u8fc7\u671f\uff0c\u6216\u8005\u8fd9\u4e2a\u5143\u7d20\u53d8\u4e86\uff0c\u6ca1\u6709\u6267\u884c\u3002\u8bf7\u91cd\u65b0\u89c2\u5bdf\u540e\u518d\u64cd\u4f5c\u3002")
                : message, true, snapshot, null, logLabel, "stale", 8);
    }

    /**
     * Stopped reply after a system launch: the stop text, a newline, then the launch result's
     * text. When the result names a handler host, the log label is wrapped by
     * phone_system_attempt_stopped so the log shows the launch was attempted.
     */
    public final OptionSpec systemStoppedResult(CallResult result, String logLabel) {
        return new OptionSpec(Failures.concat2("\u4f60\u505c\u6b62\u4e86\u672c\u8f6e\u624b\u673a\u64cd\u4f5c\uff0c\u672c\u8f6e\u4e0d\u518d\u6267\u884c\u624b\u673a\u52a8\u4f5c\uff1b\u4e0b\u4e00\u8f6e\u4f1a\u6062\u590d\uff0c\u5c4a\u65f6\u4f1a\u91cd\u65b0\u5411\u4f60\u786e\u8ba4\u3002\n",
                (String) result.text), true, null, result.targetLabel(),
                (PackageContext) result.host != null
                ? phoneHost.strings()
                .format("phone_system_attempt_stopped", "%1$s\uff08\u5df2\u5c1d\u8bd5\uff1b\u540e\u7eed\u505c\u6b62\uff09",
                logLabel) : logLabel, "stopped", 4);
    }

    /**
     * The switch uses AppState ordinals, so reordering the AppState constants changes which
     * branch runs. Ordinal 1 returns the host's accessibility message. Ordinal 0 asks the user to
     * re-enable in both of its branches and picks the text by accessibility state.
     */
    public final String unavailableMessage(AppState kind) {
        int ordinal = kind.ordinal();
        PhoneControl host = this.phoneHost;
        switch (ordinal) {
            case 1:
                return host.accessibilityMessage();
            case 0:
                {
                    AccessibilityState state = host.accessibilityState();
                    switch (state) {
                        case ENABLED_NOT_CONNECTED:
                            host.notifyUserToReenable();
                            return "\u65e0\u969c\u788d\u670d\u52a1\u6ca1\u8fde\u4e0a\uff08\u88ab\u7cfb\u7edf\u5173\u4e86\u6216\u8fd8\u5728\u542f\u52a8\uff09\uff1a\u5df2\u901a\u77e5\u7528\u6237\u5230\u7cfb\u7edf\u8bbe\u7f6e\u91cd\u65b0\u6253\u5f00\u3002\u4ecd\u53ef\u8c03\u7528 apps / open / intent / notify / clipboard / calendar_list\u3002";
                        default:
                            host.notifyUserToReenable();
                            return "\u65e0\u969c\u788d\u6ca1\u5f00\uff0c\u6682\u65f6\u770b\u4e0d\u4e86\u5c4f\u5e55\uff1a\u5df2\u8bf7\u7528\u6237\u5728 \u7cfb\u7edf\u8bbe\u7f6e \u2192 \u65e0\u969c\u788d \u91cc\u6253\u5f00\u300cDSH \u624b\u673a\u64cd\u63a7\u300d\uff0c\u6253\u5f00\u540e\u518d\u8bfb\u5c4f\u5c31\u884c\u3002\u4ecd\u53ef\u8c03\u7528 apps / open / intent / notify / clipboard / calendar_list\u3002";
                    }
                }
            default:
                Unreachable.fail();
                return null;
        }
    }

    /**
     * Handles tap, long tap, type, scroll and coordinate gestures. Arguments are validated first
     * without touching the screen; then the screen is connected, the target resolved and the
     * policy verdict confirmed, coordinate gestures may also need a visual grant, and a final
     * recheck and ledger acquire come before the action. The action runs through
     * ScreenConnection.perform with callbacks that can stop it mid-way.
     */
    public final OptionSpec performGesture(String tool, ToolArgs args, ElapsedTimer waiter, TaskOwner token) {
        if (!isActive(token)) {
            return stoppedResult(tool);
        }
        String argName;
        if (!Objects2.equal(tool, "tap_xy") && !Objects2.equal(tool, "focus_text")) {
            argName = "screen";
        } else {
            argName = "observation";
        }
        String screenId = args.getString(argName);
        ToolCallResult parsed = parseScreen(screenId, argName);
        if (parsed instanceof ValueHolder2) {
            String error = (String) ((ValueHolder2) parsed).value;
            return new OptionSpec(error, true, null, null, null, null, 60);
        }
        if (!(parsed instanceof ValueHolder3)) {
            Unreachable.fail();
            return null;
        }
        AppState screenKind = (AppState) ((ValueHolder3) parsed).value;
        Integer id = args.getInt("id");
        // Mutable holders filled by the branch below are later shared with recheckGesture and
        // PolicyRecheck, so the rechecks see exactly the typed text, submit flag and point used
        // for the first verdict.
        FlowSource typed = new FlowSource(0);
        BooleanHolder submit = new BooleanHolder();
        FlowSource point = new FlowSource(0);
        String logLabel;
        ActionRequest2 action;
        ActionKind kind;
        gesture: {
            if (tool.equals("type")) {
                if (id == null) {
                    return new OptionSpec("type \u9700\u8981 id\uff08\u8f93\u5165\u6846\u7f16\u53f7\uff09\u3002",
                            true, null, null, null, null, 60);
                }
                // text may be a string or a number; a number is converted with toString. Example:
                // an Integer 1234 gives 1234 as text.
                Object rawText = args.values.get("text");
                String text;
                if (rawText instanceof String) {
                    text = (String) rawText;
                } else if (rawText instanceof Number) {
                    text = ((Number) rawText).toString();
                } else {
                    text = null;
                }
                if (text == null) {
                    return new OptionSpec("type \u9700\u8981 text\u3002", true, null, null, null, null, 60);
                }
                typed.value = text;
                submit.value = Objects2.equal(args.getBoolean("submit"), Boolean.TRUE);
                TypeAction typeAction = new TypeAction(id, screenId, (String) typed.value, submit.value);
                kind = ActionKind.TYPE;
                PhoneControl host = this.phoneHost;
                StatsTimer strings = host.strings();
                String submitSuffix;
                if (submit.value) {
                    submitSuffix = host.strings().format("phone_log_submit", "\uff0c\u63d0\u4ea4");
                } else {
                    submitSuffix = "";
                }
                // The first log label masks the text with four bullets; once the target is known,
                // a field that is not secret gets a label with the text length instead.
                logLabel = strings.format("phone_log_type_secret", "\u8f93\u5165 %1$s#%2$d\uff08%3$s%4$s\uff09",
                        screenId, id, "\u2022\u2022\u2022\u2022", submitSuffix);
                action = typeAction;
                break gesture;
            } else if (tool.equals("tap")) {
                if (id == null) {
                    return new OptionSpec("tap \u9700\u8981 id\uff08\u5143\u7d20\u7f16\u53f7\uff09\u3002", true,
                            null, null, null, null, 60);
                }
                boolean longPress = Objects2.equal(args.getBoolean("long"), Boolean.TRUE);
                TapRequest tapAction = new TapRequest(screenId, id, longPress);
                kind = longPress ? ActionKind.LONG_TAP : ActionKind.TAP;
                PhoneControl host = this.phoneHost;
                logLabel = longPress
                        ? host.strings().format("phone_log_long_tap", "\u957f\u6309 %1$s#%2$d", screenId, id)
                        : host.strings().format("phone_log_tap", "\u70b9 %1$s#%2$d", screenId, id);
                action = tapAction;
                break gesture;
            } else if (tool.equals("scroll")) {
                // direction is matched case-insensitively; id is optional for scroll, so a scroll
                // without an element goes ahead.
                String direction = args.getString("direction");
                String lowered;
                if (direction != null) {
                    lowered = direction.toLowerCase(Locale.ROOT);
                } else {
                    lowered = null;
                }
                Direction scrollDirection = null;
                if (lowered != null) {
                    switch (lowered) {
                        case "up":
                            scrollDirection = Direction.UP;
                            break;
                        case "down":
                            scrollDirection = Direction.DOWN;
                            break;
                        case "left":
                            scrollDirection = Direction.LEFT;
                            break;
                        case "right":
                            scrollDirection = Direction.RIGHT;
                            break;
                        default:
                            break;
                    }
                }
                if (scrollDirection != null) {
                    ScrollRequest scrollAction = new ScrollRequest(screenId, id, scrollDirection);
                    kind = ActionKind.SCROLL;
                    StatsTimer strings = this.phoneHost.strings();
                    logLabel = strings.format("phone_log_scroll", "\u6eda\u52a8 %1$s %2$s", screenId,
                            scrollDirection.name().toLowerCase(Locale.ROOT));
                    action = scrollAction;
                    break gesture;
                }
                return new OptionSpec("scroll \u9700\u8981 direction\uff1aup / down / left / right\u3002", true, null,
                        null, null, null, 60);
            }
            // Any other tool name reaches this coordinate branch. x and y must both be present and
            // non-negative.
            Integer x = args.getInt("x");
            Integer y = args.getInt("y");
            if (x == null || y == null || x.intValue() < 0 || y.intValue() < 0) {
                return new OptionSpec("tap_xy \u9700\u8981\u975e\u8d1f\u6574\u6570 x \u548c y\u3002", true, null, null,
                        null, null, 60);
            }
            point.value = new ObjectPair(x, y);
            // A missing action means tap; an action that is present but not read as a string
            // becomes empty and fails the switch.
            String actionName = args.getString("action");
            if (actionName == null) {
                if (args.values.get("action") != null) {
                    actionName = "";
                } else {
                    actionName = "tap";
                }
            }
            GestureType gestureKind;
            switch (actionName) {
                case "swipe":
                    gestureKind = GestureType.SWIPE;
                    break;
                case "long":
                    gestureKind = GestureType.LONG;
                    break;
                case "tap":
                    gestureKind = GestureType.TAP;
                    break;
                default:
                    return new OptionSpec("tap_xy \u7684 action \u9700\u8981 tap / long / swipe\u3002", true, null,
                            null, null, null, 60);
            }
            Object rawDuration = args.values.get("duration_ms");
            int defaultDuration = 400;
            Integer duration;
            // duration_ms defaults to 400 when absent. If present but unreadable, duration stays
            // null and a swipe is refused.
            if (rawDuration != null) {
                duration = args.getInt("duration_ms");
            } else {
                duration = 400;
            }
            Integer x2 = args.getInt("x2");
            Integer y2 = args.getInt("y2");
            GestureType swipe = GestureType.SWIPE;
            if (gestureKind == swipe) {
                boolean validSwipe = false;
                // A swipe needs a non-negative end point and 100 <= duration <= 2000. Example:
                // 2000 passes, 2001 and 99 fail.
                if (x2 != null && y2 != null && x2.intValue() >= 0 && y2.intValue() >= 0 && duration != null) {
                    int durationValue = duration;
                    validSwipe = 100 <= durationValue && durationValue < 2001;
                }
                if (!validSwipe) {
                    return new OptionSpec("swipe \u9700\u8981\u975e\u8d1f\u7ec8\u70b9 x2/y2\uff0cduration_ms \u4e3a 100\u20132000\u3002",
                            true, null, null, null, null, 60);
                }
            }
            // Tap and long reject any x2, y2 or duration_ms, even a duration equal to the 400
            // default.
            if (gestureKind != swipe
                    && (args.values.get("x2") != null || (args.values.get("y2") != null || args.values.get("duration_ms") != null))) {
                return new OptionSpec("\u7ec8\u70b9\u4e0e duration_ms \u53ea\u7528\u4e8e swipe\u3002", true, null,
                        null, null, null, 60);
            }
            int xValue = x;
            int yValue = y;
            // For tap and long this is always the 400 ms default, since any given duration was
            // refused above.
            long durationMs = duration != null ? duration.intValue() : defaultDuration;
            TapGesture coordinateGesture = new TapGesture(screenId, xValue, yValue, gestureKind, x2, y2,
                    durationMs);
            kind = ActionKind.TAP_XY;
            StatsTimer strings = this.phoneHost.strings();
            logLabel = strings.format("phone_log_coordinate", "\u5750\u6807\u624b\u52bf %1$s \u00b7 %2$s",
                    gestureKind.name().toLowerCase(Locale.ROOT), screenId);
            action = coordinateGesture;
        }
        ToolCallResult connected = connectScreen(screenKind, token);
        if (connected instanceof ValueHolder2) {
            String error = (String) ((ValueHolder2) connected).value;
            return new OptionSpec(error, true, null, null, logLabel, "unavailable", 12);
        }
        if (!(connected instanceof ValueHolder3)) {
            Unreachable.fail();
            return null;
        }
        ScreenConnection screen = (ScreenConnection) ((ValueHolder3) connected).value;
        // The lock is checked after connecting; only then is currentScreen moved to this screen.
        if (this.phoneHost.isLocked()) {
            return lockedResult(logLabel);
        }
        this.currentScreen = screenKind;
        boolean coordinate = action instanceof TapGesture;
        TapGesture coordinateGesture;
        if (coordinate) {
            coordinateGesture = (TapGesture) action;
        } else {
            coordinateGesture = null;
        }
        TargetCoordinates coordinateTarget;
        if (coordinateGesture != null) {
            // For a coordinate gesture the screen maps the point to a target and its visual scope;
            // the result may be null.
            coordinateTarget = screen.coordinateTarget(coordinateGesture);
        } else {
            coordinateTarget = null;
        }
        TextSource target;
        // An element id is looked up on the named screen; a missing element means the screen id is
        // stale, and the reply tries to attach a fresh screen.
        if (id != null && kind != ActionKind.TAP_XY) {
            target = screen.target(screenId, id);
            if (target == null) {
                return staleResult(screen, screenId, logLabel, token, null);
            }
        } else if (coordinateTarget != null) {
            target = coordinateTarget.target;
        } else {
            target = null;
        }
        // Example: typing hello into a field not flagged secret relabels the log with length 5; a
        // secret field keeps the bullets.
        boolean secret = kind == ActionKind.TYPE && TextSafety.isSecretField(target);
        if (kind == ActionKind.TYPE && !secret) {
            PhoneControl host = this.phoneHost;
            StatsTimer strings = host.strings();
            Integer length = ((String) typed.value).length();
            String submitSuffix;
            if (submit.value) {
                submitSuffix = host.strings().format("phone_log_submit", "\uff0c\u63d0\u4ea4");
            } else {
                submitSuffix = "";
            }
            logLabel = strings.format("phone_log_type", "\u8f93\u5165 %1$s#%2$d\uff08%3$d \u5b57%4$s\uff09", screenId,
                    id, length, submitSuffix);
        }
        String packageName;
        // The package comes from the target, or from the foreground app when the target has none;
        // targetLabel prefers the app label over the package.
        if (target == null || (packageName = target.packageName) == null) {
            packageName = screen.foregroundPackage();
        }
        String appLabel;
        if (target != null) {
            appLabel = target.app;
        } else {
            appLabel = null;
        }
        String targetLabel;
        if (appLabel == null) {
            targetLabel = packageName;
        } else {
            targetLabel = appLabel;
        }
        Verdict verdict = this.policyEngine.decideGate(kind, target, packageName, appLabel, (String) typed.value,
                submit.value, (ObjectPair) point.value, coordinate ? (TapGesture) action : null, screenKind,
                coordinateTarget);
        BooleanHolder confirmed = new BooleanHolder();
        // confirmed starts true exactly when the first verdict asked for confirmation;
        // recheckGesture later lets a Confirmation verdict pass only in that case.
        boolean needsConfirm = confirmed.value = verdict instanceof Confirmation;
        // confirm may wait for the user, with waiter tracking the time spent; a Denied ends the
        // gesture with the denial's code.
        PolicyDecision decision = this.policyEngine.confirm(verdict, waiter, token);
        if (decision instanceof Denied) {
            Denied denied = (Denied) decision;
            return new OptionSpec(denied.message, true, null, targetLabel, logLabel, denied.code, 4);
        }
        if (!(decision instanceof Allowed)) {
            Unreachable.fail();
            return null;
        }
        // The decision's status becomes the reply's status if the gesture succeeds.
        String status = ((Allowed) decision).status;
        // A screenshot gesture also needs the visual grant for its source window.
        if (coordinate && coordinateTarget != null
                && (!needsConfirm || !((Confirmation) verdict).reason.equals("tap_xy"))) {
            // Skipped when the first verdict was itself a tap_xy confirmation, which already
            // covered this gesture. Otherwise the source window gets its own verdict: a Refusal or
            // a tap_xy Confirmation goes straight to confirm, while anything else is replaced
            // through the grant test, becoming NoVerdict when waived or granted and a first-visual
            // Confirmation otherwise.
            GestureTarExtractor engine = this.policyEngine;
            TapGesture gestureAction = (TapGesture) action;
            TextSource visualTarget = coordinateTarget.target;
            String visualPackage = visualTarget.packageName;
            String visualLabel = visualTarget.app;
            Verdict visualVerdict = GestureTarExtractor.decideGateDefaults(engine, ActionKind.TAP_XY, visualTarget,
                    visualPackage, visualLabel, null, new ObjectPair(gestureAction.x, gestureAction.y), gestureAction,
                    coordinateTarget.scope.getScreen(), coordinateTarget, 48);
            if (!(visualVerdict instanceof Refusal)
                    && (!(visualVerdict instanceof Confirmation) || !((Confirmation) visualVerdict).reason.equals("tap_xy"))) {
                if (!GestureTarExtractor.isWaived(engine)) {
                    OperationLockManager ledger = (OperationLockManager) engine.ledger;
                    VisualScope source = coordinateTarget.scope;
                    boolean granted;
                    // The grant test reads token.active and several ledger fields under
                    // ledger.lock, so a policy update cannot be half-seen between reads. A grant
                    // counts only when the screen maps belong to the ledger's generation, the
                    // stored grant (screenPending) is this gesture's source and the recorded
                    // screen (screenStates) is the snapshot that source was taken from.
                    synchronized (ledger.lock) {
                        granted = token.active && ledger.isCurrent(token)
                                && (ledger.generation == ledger.lastSyncGeneration
                                && Objects2.equal(ledger.screenPending.get(source.getScreen()), source)
                                && Objects2.equal(ledger.screenStates.get(source.getScreen()), source.snapshot));
                    }
                    if (!granted) {
                        // The prompt names the target's app, else the scope's app label, else a
                        // fixed default; main and background source screens get different prompt
                        // texts.
                        String appName = coordinateTarget.scope.appLabel();
                        String label = visualTarget.app;
                        if (label == null) {
                            if (appName == null) {
                                appName = "\u5f53\u524d\u5e94\u7528";
                            }
                        } else {
                            appName = label;
                        }
                        AppState sourceScreen = coordinateTarget.scope.getScreen();
                        AppState main = AppState.MAIN;
                        StatsTimer engineStrings = (StatsTimer) engine.strings;
                        String prompt = sourceScreen == main
                                ? engineStrings.format("phone_confirm_visual_main",
                                "\u5141\u8bb8\u672c\u4efb\u52a1\u5728\u300c%1$s\u300d\u5f53\u524d\u7a97\u53e3\u5185\uff0c\u5bf9\u660e\u786e\u8bc6\u522b\u7684\u666e\u901a\u76ee\u6807\u4f7f\u7528\u622a\u56fe\u70b9\u51fb\uff1f\u672a\u77e5\u6216\u654f\u611f\u76ee\u6807\u4ecd\u9010\u6b21\u786e\u8ba4\u3002",
                                appName)
                                : engineStrings.format("phone_confirm_visual_background",
                                "\u5141\u8bb8\u672c\u4efb\u52a1\u5728\u300c%1$s\u300d\u5f53\u524d\u540e\u53f0\u4efb\u52a1\u8303\u56f4\u5185\uff0c\u5bf9\u660e\u786e\u8bc6\u522b\u7684\u666e\u901a\u76ee\u6807\u4f7f\u7528\u622a\u56fe\u70b9\u51fb\uff1f\u672a\u77e5\u6216\u654f\u611f\u76ee\u6807\u4ecd\u9010\u6b21\u786e\u8ba4\uff1b\u672c\u5361\u4e0d\u542b\u539f\u622a\u56fe\u3002",
                                appName);
                        String promptLabel = visualTarget.app;
                        String title = promptLabel == null ? visualTarget.packageName : promptLabel;
                        String promptPackage = visualTarget.packageName;
                        VisualScope promptSource = coordinateTarget.scope;
                        ConfirmRequest request = new ConfirmRequest(prompt, title, promptPackage, false, 0L, null,
                                promptSource, null, 368);
                        visualVerdict = new Confirmation(request, promptPackage, "first-visual", null, 24);
                    } else {
                        visualVerdict = NoVerdict.INSTANCE;
                    }
                } else {
                    visualVerdict = NoVerdict.INSTANCE;
                }
            }
            PolicyDecision visualDecision = this.policyEngine.confirm(visualVerdict, waiter, token);
            if (visualDecision instanceof Denied) {
                Denied denied = (Denied) visualDecision;
                return new OptionSpec(denied.message, true, null, targetLabel, logLabel, denied.code, 4);
            }
            if (!(visualDecision instanceof Allowed)) {
                Unreachable.fail();
                return null;
            }
            Allowed allowed = (Allowed) visualDecision;
            // The visual decision's status replaces the first one unless it is plain allowed.
            status = !allowed.status.equals("allowed") ? allowed.status : status;
            // Only a visual confirmation whose request has no visualScope counts as confirming the
            // gesture for later rechecks.
            if (visualVerdict instanceof Confirmation && ((Confirmation) visualVerdict).request.visualScope == null) {
                confirmed.value = true;
            }
        }
        // reference is shared by the recheck here and the callbacks inside perform; the first
        // Denied stored is the one the reply reports.
        AtomicReference reference = new AtomicReference<>(null);
        if (recheckGesture(reference, confirmed, this, kind, target, packageName, appLabel, typed, submit, point,
                action, screenKind, coordinateTarget)) {
            if (this.actionLedger.isValidToken(token) && !Thread.currentThread().isInterrupted()) {
                // Acquires with the app label, or with the package when the target has no label;
                // failure gives the stopped reply.
                if (!OperationLockManager.acquireWithSet$default(this.actionLedger, token, false, null, java.util.Collections.singleton(appLabel == null ? packageName : appLabel), 8)) {
                    return stoppedResult(logLabel);
                }
                StatsTimer strings = this.phoneHost.strings();
                String shownText;
                if (secret) {
                    shownText = "\u2022\u2022\u2022\u2022";
                } else {
                    shownText = (String) typed.value;
                }
                PhoneControl host = this.phoneHost;
                String targetText;
                // Describes the target for the status line: its label cut to 16 characters if not
                // blank, else the host's description of its role, else nothing.
                describe: {
                    if (target != null) {
                        String nodeText = target.label;
                        if (nodeText != null) {
                            if (StringUtils.isBlank(nodeText)) {
                                nodeText = null;
                            }
                            if (nodeText != null) {
                                targetText = TextSafety.ellipsize(16, nodeText);
                                break describe;
                            }
                        }
                    }
                    String className;
                    if (target != null && (className = target.role) != null) {
                        targetText = host.strings().describe(className);
                    } else {
                        targetText = "";
                    }
                }
                String actionText;
                switch (kind) {
                    case TAP:
                        actionText = host.strings().format("phone_status_tap", "\u70b9\u300c%1$s\u300d", targetText);
                        break;
                    case LONG_TAP:
                        actionText = host.strings().format("phone_status_long_tap", "\u957f\u6309\u300c%1$s\u300d",
                                targetText);
                        break;
                    case TYPE:
                        {
                            StatsTimer typeStrings = host.strings();
                            // A secret field shows four bullets; other text is cut to 16
                            // characters.
                            if (!Objects2.equal(shownText, "\u2022\u2022\u2022\u2022")) {
                                if (shownText == null) {
                                    shownText = "";
                                }
                                shownText = TextSafety.ellipsize(16, shownText);
                            }
                            actionText = typeStrings.format("phone_status_type", "\u8f93\u5165\u300c%1$s\u300d",
                                    shownText);
                            break;
                        }
                    case SCROLL:
                        actionText = host.strings().format("phone_status_scroll", "\u6eda\u52a8");
                        break;
                    case TAP_XY:
                        actionText = host.strings()
                                .format("phone_status_coordinate", "\u6267\u884c\u622a\u56fe\u5750\u6807\u624b\u52bf");
                        break;
                    case KEY:
                        actionText = host.strings().format("phone_status_key", "\u6309\u952e");
                        break;
                    default:
                        Unreachable.fail();
                        return null;
                }
                showStatus(token, strings.format("phone_acting", "DSH \u6b63\u5728\u64cd\u4f5c \u00b7 %1$s", actionText));
                if (!isActive(token)) {
                    return stoppedResult(logLabel);
                }
                // recordAction may return no entry; the action then runs the same way, but nothing
                // is completed or marked uncertain in the journal.
                StepHandle entry = this.actionJournal.recordAction(token, action, target, packageName);
                ActionResult2 outcome;
                if (entry != null) {
                    try {
                        PolicyRecheck recheck = new PolicyRecheck(reference, confirmed, this, kind, target,
                                packageName, appLabel, typed, submit, point, action, screenKind, coordinateTarget);
                        // PolicyRecheck is built from exactly the arguments recheckGesture takes,
                        // and TargetChangeCheck from the reference and the target package; both
                        // share the reference with this method.
                        outcome = screen.perform(action, recheck, null,
                                new TargetChangeCheck(reference, this, packageName, 0));
                        Denied denied = (Denied) reference.get();
                        // A Denied stored during perform replaces the message with a
                        // policy-changed notice followed by the denial, because steps already
                        // started may have had effects.
                        if (denied != null) {
                            outcome = ActionResult2.copy(outcome,
                                    "\u624b\u673a\u64cd\u4f5c\u7b56\u7565\u5df2\u53d8\u5316\uff0c\u5df2\u505c\u6b62\u7ee7\u7eed\u64cd\u4f5c\uff1b\u5df2\u5f00\u59cb\u7684\u6b65\u9aa4\u53ef\u80fd\u5df2\u6709\u90e8\u5206\u6548\u679c\uff0c\u8bf7\u5148\u6838\u5bf9\uff0c\u4e0d\u8981\u81ea\u52a8\u91cd\u8bd5\u3002\n"
                                    .concat(denied.message), false, 116);
                        }
                        ScreenSnapshot after = outcome.snapshot;
                        // The journal is told whether the after-snapshot is readable: present, not
                        // hidden, and passing checkReadable.
                        boolean readable = after != null && !after.hidden
                                && this.policyEngine.checkReadable(after.packageName, after.appLabel) == null;
                        this.actionJournal.completeEntry(entry, outcome.succeeded, outcome.stale, readable, outcome.feedback,
                                outcome.detail);
                    } catch (Throwable t) {
                        // A throw during perform marks the journal entry uncertain before
                        // propagating.
                        this.actionJournal.markUncertain(entry);
                        throw t;
                    }
                } else {
                    outcome = screen.perform(action,
                            new PolicyRecheck(reference, confirmed, this, kind, target, packageName, appLabel, typed,
                            submit, point, action, screenKind, coordinateTarget), null,
                            new TargetChangeCheck(reference, this, packageName, 0));
                    Denied denied = (Denied) reference.get();
                    if (denied != null) {
                        // The path without a journal entry applies the same rewrite.
                        outcome = ActionResult2.copy(outcome,
                                "\u624b\u673a\u64cd\u4f5c\u7b56\u7565\u5df2\u53d8\u5316\uff0c\u5df2\u505c\u6b62\u7ee7\u7eed\u64cd\u4f5c\uff1b\u5df2\u5f00\u59cb\u7684\u6b65\u9aa4\u53ef\u80fd\u5df2\u6709\u90e8\u5206\u6548\u679c\uff0c\u8bf7\u5148\u6838\u5bf9\uff0c\u4e0d\u8981\u81ea\u52a8\u91cd\u8bd5\u3002\n"
                                .concat(denied.message), false, 116);
                    }
                }
                boolean succeeded = outcome.succeeded;
                // A failed, stale outcome goes through staleResult with the outcome's message, so
                // a fresh screen may be attached.
                if (!succeeded && outcome.stale) {
                    return staleResult(screen, screenId, logLabel, token, outcome.message);
                }
                String message = outcome.message;
                boolean failed = !succeeded;
                ScreenSnapshot after = outcome.snapshot;
                ScreenSnapshot shown = after != null ? acceptSnapshot(screen, after, token, this.phoneHost.readPolicy()) : null;
                // On failure the status is the stored denial code if any, else failed; on success
                // it stays the confirmation status.
                if (!outcome.succeeded) {
                    Denied denied = (Denied) reference.get();
                    if (denied != null) {
                        status = denied.code;
                    } else {
                        status = "failed";
                    }
                }
                return new OptionSpec(message, failed, shown, targetLabel, logLabel, status);
            }
            return stoppedResult(logLabel);
        }
        // recheckGesture returns false only with a Denied stored, unless Unreachable.fail
        // returned, so the denial is reported here.
        Object stored = reference.get();
        if (stored != null) {
            Denied denied = (Denied) stored;
            return new OptionSpec(denied.message, true, null, targetLabel, logLabel, denied.code, 4);
        }
        Failures.required("Required value was null.");
        return null;
    }

    /**
     * Finishes open and intent launches. A launched result first acquires with the target label.
     * When result.recheck is set, the journal is marked unsupported and the user is asked through
     * the gate to check the outcome: CONTINUE resets currentScreen to MAIN and adds a note, STOP
     * pauses the ledger, TIMEOUT returns failed. A launched action then reads the main screen, and
     * a note is added when the handler app is not in front.
     */
    public final OptionSpec finishSystemAction(TaskOwner token, ElapsedTimer waiter, CallResult result,
            String logLabel) {
        if (!isActive(token)) {
            return systemStoppedResult(result, logLabel);
        }
        if (result.launched && !OperationLockManager.acquireWithSet$default(this.actionLedger, token, false, null, java.util.Collections.singleton(result.targetLabel()), 8)) {
            return systemStoppedResult(result, logLabel);
        }
        boolean needsReview = result.recheck;
        String empty = "";
        String reviewNote;
        if (needsReview) {
            ActionRecorder.markUnsupported(this.actionJournal, token);
            String reviewUnavailable = this.phoneHost.strings()
                    .format("phone_system_review_unavailable",
                    "\u65e0\u6cd5\u63d0\u4f9b\u4eba\u5de5\u6838\u5bf9\u5165\u53e3\u3002\u539f\u8bf7\u6c42\u5df2\u5c1d\u8bd5\uff0c\u4e0d\u4f1a\u91cd\u590d\u6d3e\u53d1\uff1b\u8bf7\u76f4\u63a5\u67e5\u770b\u76ee\u6807\u754c\u9762\u3002");
            PhonePromptManager gate = this.phoneHost.gate();
            // Without a gate there is no way to ask, so the result text and an unavailable notice
            // are returned as failed.
            if (gate == null) {
                String message = Failures.concat3((String) result.text, "\n", reviewUnavailable);
                String targetLabel = result.targetLabel();
                return new OptionSpec(message, true, null, targetLabel, logLabel, "review-unavailable", 4);
            }
            PollOutcome choice;
            try {
                // screenNote is taken before the prompt and shown in it together with the result
                // text.
                String note = this.phoneHost.screenNote(currentScreen, token);
                if (!isActive(token)) {
                    return systemStoppedResult(result, logLabel);
                }
                String prompt = (String) result.text + "\n" + (note != null ? note.concat("\n") : "") + this.phoneHost.strings()
                        .format("phone_system_review_notice",
                        "\u8bf7\u5148\u6838\u5bf9\u539f\u64cd\u4f5c\u662f\u5426\u5df2\u5b8c\u6210\uff1b\u5982\u672a\u5b8c\u6210\uff0c\u8bf7\u81ea\u884c\u5b8c\u6210\u540e\u70b9\u300c\u7ee7\u7eed\u300d\u3002DSH \u4e0d\u4f1a\u518d\u6b21\u53d1\u9001\u539f\u8bf7\u6c42\u3002");
                // Blocks until the user answers or the gate times out. An IllegalStateException
                // from the gate is reported like a missing gate, and an interrupt restores the
                // flag and stops.
                choice = (PollOutcome) waiter.measure(new GateCallback(gate, prompt, token, 24));
            } catch (Exception e) {
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                    return systemStoppedResult(result, logLabel);
                }
                if (e instanceof IllegalStateException) {
                    String message = Failures.concat3((String) result.text, "\n", reviewUnavailable);
                    String targetLabel = result.targetLabel();
                    return new OptionSpec(message, true, null, targetLabel, logLabel, "review-unavailable", 4);
                }
                throw e;
            }
            if (!isActive(token)) {
                return systemStoppedResult(result, logLabel);
            }
            switch (choice) {
                case CONTINUE:
                    currentScreen = AppState.MAIN;
                    reviewNote = "\n"
                            .concat(this.phoneHost.strings()
                            .format("phone_system_review_continued",
                            "\u7528\u6237\u5df2\u70b9\u300c\u7ee7\u7eed\u300d\uff1b\u540e\u7eed\u4ee5\u5f53\u524d\u8bfb\u5c4f\u4e3a\u51c6\uff0c\u672a\u91cd\u590d\u6d3e\u53d1\u539f\u8bf7\u6c42\u3002"));
                    break;
                case STOP:
                    // STOP records a message and pauses the ledger for this token; runAndroidShell
                    // and recheckFocusInput both refuse to go on while it is paused.
                    this.actionLedger.setMessage(token, "\u7528\u6237\u5728\u542f\u52a8\u6838\u5bf9\u65f6\u9009\u62e9\u4e86\u505c\u6b62");
                    this.actionLedger.setPaused(token, true);
                    return systemStoppedResult(result, logLabel);
                case TIMEOUT:
                    {
                        String message = Failures.concat3((String) result.text, "\n",
                                this.phoneHost.strings()
                                .format("phone_system_review_timeout",
                                "\u7b49\u5f85\u6838\u5bf9\u8d85\u65f6\uff0c\u539f\u64cd\u4f5c\u7684\u5b9e\u9645\u7ed3\u679c\u4ecd\u672a\u77e5\uff1b\u8bf7\u5148\u4eba\u5de5\u6838\u5bf9\uff0c\u4e0d\u8981\u91cd\u590d\u6d3e\u53d1\u3002"));
                        String targetLabel = result.targetLabel();
                        return new OptionSpec(message, true, null, targetLabel, logLabel, "review-timeout", 4);
                    }
                default:
                    Unreachable.fail();
                    return null;
            }
        } else {
            reviewNote = "";
        }
        ScreenSnapshot snapshot;
        try {
            if (result.launched) {
                if (!isActive(token)) {
                    return systemStoppedResult(result, logLabel);
                }
                showStatus(token, this.phoneHost.strings().format("phone_reading_screen", "DSH \u6b63\u5728\u770b\u5c4f\u5e55"));
                // settleScreen is given 1200 ms before the main screen is read, where handoff
                // passes 0.
                snapshot = observeMain(token, 1200L);
            } else {
                snapshot = null;
            }
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                return systemStoppedResult(result, logLabel);
            }
            throw e;
        }
        if (!isActive(token)) {
            return systemStoppedResult(result, logLabel);
        }
        PackageContext handler = (PackageContext) result.host;
        AppHost known;
        if (handler instanceof AppHost) {
            known = (AppHost) handler;
        } else {
            known = null;
        }
        AppInfo handlerApp;
        if (known != null) {
            handlerApp = known.app;
        } else {
            handlerApp = null;
        }
        String handlerNote;
        // The note is added when a known handler app exists but the snapshot, possibly null, shows
        // a different package; no relaunch is attempted.
        if (result.launched && handlerApp != null
                && !Objects2.equal(snapshot != null ? snapshot.packageName : null, handlerApp.identity.packageName)) {
            handlerNote = this.phoneHost.strings()
                    .format("phone_system_handler_unconfirmed",
                    "\u540e\u7eed\u8bfb\u5c4f\u672a\u786e\u8ba4\u539f\u5904\u7406\u5e94\u7528\u4f4d\u4e8e\u524d\u53f0\uff1b\u4e0d\u4f1a\u91cd\u590d\u542f\u52a8\u3002");
        } else {
            handlerNote = "";
        }
        String message = Failures.concat3((String) result.text, reviewNote,
                handlerNote.length() != 0 ? "\n".concat(handlerNote) : empty);
        // failed and status follow result.launched only, so a launched action whose handler was
        // not seen in front still counts as ok.
        boolean failed = !result.launched;
        String targetLabel;
        if (snapshot == null || (targetLabel = snapshot.appLabel) == null) {
            targetLabel = result.targetLabel();
        }
        String status = result.launched ? "ok" : "failed";
        return new OptionSpec(message, failed, snapshot, targetLabel, logLabel, status);
    }

    /**
     * Runs a shell command through the host's AndroidShellController and replies with its result
     * map encoded as JSON.
     */
    public final OptionSpec runAndroidShell(ToolArgs args, ElapsedTimer waiter, TaskOwner token) {
        Request command = ResultParser.parseCommand(args);
        if (command == null) {
            String error = JsonCodec.encode(ResultParser.createErrorResult("invalidArguments"));
            return new OptionSpec(error, true, null, null, null, null, 60);
        }
        // The journal result is set to uncertain before anything runs, so it stays uncertain
        // whether the command succeeds, fails or throws.
        actionJournal.setResultIfAbsent(token, EffectError.UNCERTAIN_RESULT);
        PhoneControl host = this.phoneHost;
        io.github.taldafen.dsh_app.phone.shell.AndroidShellController shell = host.shell;
        // The enabled and locked adapters are invoked here and handed on to both checks passed to
        // execute.
        FunctionReferenceAdapter enabled = new FunctionReferenceAdapter(0, host, PhoneControl.class, "enabled", "enabled()Z", 0, 17);
        FunctionReferenceAdapter locked = new FunctionReferenceAdapter(0, host, PhoneControl.class, "isLocked", "isLocked()Z", 0, 18);
        FunctionReferenceAdapter gate = new FunctionReferenceAdapter(0, host, PhoneControl.class, "gate",
                "gate()Lio/github/taldafen/dsh_app/phone/PhonePromptManager;", 0, 19);
        StatsTimer strings = host.strings();
        OperationLockManager ledger = this.actionLedger;
        Map result;
        // Checks run in order: disabled, then locked, then a stale or paused token or an
        // interrupt, each producing its own error code without executing.
        if (!(Boolean) enabled.invoke()) {
            result = ResultParser.createErrorResult("disabled");
        } else if ((Boolean) locked.invoke()) {
            result = ResultParser.createErrorResult("locked");
        } else if (ledger.isValidToken(token) && !ledger.isPaused() && !Thread.currentThread().isInterrupted()) {
            long tokenId = token.token;
            String commandLine = command.command;
            long timeoutMs = command.timeoutMs;
            ShellActiveCheck activeCheck = new ShellActiveCheck(ledger, token, enabled, locked);
            ShellCommandPolicy approval = new ShellCommandPolicy(ledger, strings, command, token, waiter, enabled, locked, gate);
            result = shell.execute(tokenId, commandLine, timeoutMs, activeCheck, approval);
        } else {
            result = ResultParser.createErrorResult("stopped");
        }
        Object exitCode = result.get("exitCode");
        // ValueHolder3 needs exit code 0 stored as an Integer or a Long. Any other type, including a
        // missing code, counts as a failure.
        boolean exitedCleanly = exitCode instanceof Integer ? exitCode.equals(Integer.valueOf(0))
                : exitCode instanceof Long ? exitCode.equals(Long.valueOf(0L)) : false;
        Object started = result.get("started");
        Boolean yes = Boolean.TRUE;
        // Example: started true and exitCode 0 as an Integer gives ok; the same map with timedOut
        // true, or with exitCode 1, is failed.
        boolean failed = !Objects2.equal(started, yes) || result.get("errorCode") != null || !exitedCleanly
                || Objects2.equal(result.get("timedOut"), yes) || Objects2.equal(result.get("cancelled"), yes);
        String json = JsonCodec.encode(result);
        Object errorCode = result.get("errorCode");
        String status;
        // A string errorCode becomes the status itself; otherwise the status is failed or ok.
        if (errorCode instanceof String) {
            status = (String) errorCode;
        } else {
            status = null;
        }
        if (status == null) {
            if (failed) {
                status = "failed";
            } else {
                status = "ok";
            }
        }
        return new OptionSpec(json, failed, null, null, "Android Shell", status, 12);
    }

    /**
     * Lists launchable apps, excluding the package the policy engine treats as its own, sorted by
     * AppComparator. A query is trimmed, lowercased and stripped of spaces, then matched against
     * labels treated the same way, or against lowercased package names. Example: query My Notes
     * becomes mynotes and matches the label My Notes.
     */
    public final OptionSpec listApps(ToolArgs args, TaskOwner token) {
        if (!isActive(token)) {
            return stoppedResult("apps");
        }
        String query = args.getString("query");
        PhoneControl host = this.phoneHost;
        Iterable apps = host.system().getLaunchableApps();
        // The token is checked again after getLaunchableApps, which reads the package manager.
        if (!isActive(token)) {
            return stoppedResult("apps");
        }
        ArrayList others = new ArrayList<>();
        for (Object app : apps) {
            if (!Objects2.equal(((AppInfo) app).identity.packageName, "io.github.taldafen.dsh_app")) {
                others.add(app);
            }
        }
        List matches = CollectionUtils.sortedWith(others, new AppComparator(15));
        if (query != null) {
            String trimmed = StringUtils.trim(query).toString();
            // A blank query skips filtering, though the texts below still use the query wording
            // since query itself is not null.
            if (trimmed.length() <= 0) {
                trimmed = null;
            }
            if (trimmed != null) {
                String lowered = trimmed.toLowerCase(Locale.ROOT);
                String needle = HashUtils.replace(lowered, " ", "");
                ArrayList filtered = new ArrayList<>();
                Iterator iterator = matches.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    AppInfo app = (AppInfo) item;
                    String label = app.label;
                    Locale locale = Locale.ROOT;
                    String lowerLabel = label.toLowerCase(locale);
                    if (!StringUtils.contains(HashUtils.replace(lowerLabel, " ", ""), needle, false)) {
                        String lowerPackage = app.identity.packageName.toLowerCase(locale);
                        if (!StringUtils.contains(lowerPackage, needle, false)) {
                            continue;
                        }
                    }
                    filtered.add(item);
                }
                matches = filtered;
            }
        }
        if (matches.isEmpty()) {
            // No apps is not a failure: the reply is marked not failed, with either the empty-list
            // text or the no-match text.
            return new OptionSpec(query == null ? "\u6ca1\u8bfb\u5230\u5e94\u7528\u5217\u8868\u3002"
                    : Failures.concat3("\u6ca1\u6709\u627e\u5230\u540d\u79f0\u6216\u5305\u540d\u542b\u300c", query,
                    "\u300d\u7684\u5e94\u7528\u3002"), false, null, null,
                    host.strings().format("phone_log_apps", "\u5217\u51fa\u5e94\u7528"), null, 46);
        }
        // At most 150 apps are printed; the remainder is counted in a closing line.
        List shown = CollectionUtils.take(matches, 150);
        StringBuilder builder = new StringBuilder();
        int size = matches.size();
        builder.append(query == null ? Failures.concat3("\u5171 ", String.valueOf(size), " \u4e2a\u5e94\u7528")
                : "\u5339\u914d\u300c" + query + "\u300d\u7684\u5e94\u7528 " + size + " \u4e2a");
        builder.append("\uff08\u540d\u79f0 \u00b7 \u5305\u540d\uff09\uff1a\n");
        for (AppInfo app : (List<AppInfo>) shown) {
            builder.append(app.label);
            builder.append(" \u00b7 ");
            builder.append(app.identity.packageName);
            builder.append('\n');
        }
        if (matches.size() > shown.size()) {
            builder.append("\u2026\u53e6\u6709 " + (matches.size() - shown.size())
                    + " \u4e2a\uff0c\u7528 query \u7f29\u5c0f\u8303\u56f4\n");
        }
        String text = StringUtils.trimEnd(builder.toString()).toString();
        return new OptionSpec(text, false, null, null,
                query == null ? host.strings().format("phone_log_apps", "\u5217\u51fa\u5e94\u7528")
                : host.strings().format("phone_log_apps_filtered", "\u5217\u51fa\u5e94\u7528\uff08\u7b5b\u9009\uff09"), null, 46);
    }

    /**
     * Lists calendar instances between start_date (inclusive) and end_date (exclusive) as JSON.
     * Any parse, year or span problem returns the same fixed invalid-range reply built first.
     */
    public final OptionSpec listCalendar(ToolArgs args, TaskOwner token) {
        PhoneControl host = this.phoneHost;
        if (host.isLocked()) {
            return lockedResult("calendar_list");
        }
        OptionSpec response = new OptionSpec("INVALID_DATE_RANGE\uff1a\u63d0\u4f9b YYYY-MM-DD \u683c\u5f0f\u7684 start_date \u548c end_date\uff1b\u7ed3\u675f\u65e5\u671f\u4e0d\u5305\u542b\u5728\u5185\uff0c\u8303\u56f4\u4e3a 1\u201331 \u5929\u3002",
                true, null, null, "calendar_list", null, 44);
        LocalDate startDate;
        LocalDate endDate;
        try {
            String startText = args.getString("start_date");
            if (startText == null) {
                return response;
            }
            startDate = LocalDate.parse(startText);
            String endText = args.getString("end_date");
            if (endText == null) {
                return response;
            }
            endDate = LocalDate.parse(endText);
        } catch (DateTimeParseException e) {
            return response;
        }
        int startYear = startDate.getYear();
        // Years must lie in 1..9999 and the span in 1..31 days. Example: end_date one day after
        // start_date gives days = 1; equal dates give 0 and are refused.
        if (1 <= startYear && startYear < 10000) {
            int endYear = endDate.getYear();
            if (1 <= endYear && endYear < 10000) {
                long days = ChronoUnit.DAYS.between(startDate, endDate);
                if (1L <= days && days < 32L) {
                    AppIntentLauncher system = host.system();
                    ZoneId zone = host.zoneId();
                    Context context = system.context;
                    CallResult result;
                    // checkSelfPermission returns PERMISSION_GRANTED, which is 0, when the
                    // permission is held.
                    if (context.checkSelfPermission("android.permission.READ_CALENDAR") != 0) {
                        result = new CallResult(false,
                                "CALENDAR_PERMISSION_REQUIRED\uff1a\u5728\u5c0f\u5c4b \u2192 \u7cfb\u7edf\u6570\u5b57\u52a9\u7406 \u2192 \u5141\u8bb8\u8bfb\u53d6\u65e5\u5386\uff0c\u6216\u4ece Android \u5e94\u7528\u6743\u9650\u6388\u4e88\u65e5\u5386\u8bbf\u95ee\u3002",
                                null, 12);
                    } else {
                        String[] selectionArgs = new String[4];
                        long startMillis = startDate.atStartOfDay(zone).toInstant().toEpochMilli();
                        long endMillis = endDate.atStartOfDay(zone).toInstant().toEpochMilli();
                        ZoneOffset utc = ZoneOffset.UTC;
                        long startUtcMillis = startDate.atStartOfDay(utc).toInstant().toEpochMilli();
                        long endUtcMillis = endDate.atStartOfDay(utc).toInstant().toEpochMilli();
                        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                        // The query window spans both the local and the UTC day boundaries.
                        // Example: in a zone at UTC+8, local midnight comes 8 hours before UTC
                        // midnight, so min picks the local start and max picks the UTC end; at
                        // UTC-5 the choice flips.
                        ContentUris.appendId(builder, Math.min(startMillis, startUtcMillis));
                        ContentUris.appendId(builder, Math.max(endMillis, endUtcMillis));
                        Uri uri = builder.build();
                        String[] projection = {"title", "begin", "end", "allDay"};
                        // timed events compare in local time, all-day events in UTC
                        selectionArgs[0] = String.valueOf(startMillis);
                        selectionArgs[1] = String.valueOf(endMillis);
                        selectionArgs[2] = String.valueOf(startUtcMillis);
                        selectionArgs[3] = String.valueOf(endUtcMillis);
                        ArrayList events = new ArrayList<>();
                        try {
                            // Timed events overlap when they end at or after the local start and
                            // begin before the local end; all-day events need an end strictly
                            // after the UTC start and a begin before the UTC end. Rows come sorted
                            // by begin.
                            Cursor cursor = context.getContentResolver()
                                    .query(uri, projection,
                                    "visible=1 AND ((allDay=0 AND end>=? AND begin<?) OR (allDay=1 AND end>? AND begin<?))",
                                    selectionArgs, "begin ASC");
                            if (cursor == null) {
                                result = new CallResult(false,
                                        "CALENDAR_UNAVAILABLE\uff1a\u6ca1\u6709\u53ef\u8bfb\u53d6\u7684 Android \u65e5\u5386\u63d0\u4f9b\u7a0b\u5e8f\u3002",
                                        null, 12);
                            } else {
                                boolean truncated;
                                try {
                                    while (true) {
                                        if (cursor.moveToNext()) {
                                            long begin = cursor.getLong(1);
                                            long end = cursor.getLong(2);
                                            boolean allDay;
                                            if (cursor.getInt(3) != 0) {
                                                allDay = true;
                                            } else {
                                                allDay = false;
                                            }
                                            // Drops timed events that ended exactly at the range
                                            // start after beginning earlier, which the >= in the
                                            // selection lets in; a zero-length event at the start
                                            // itself is kept.
                                            if (!allDay && end == startMillis && begin < startMillis) {
                                                continue;
                                            }
                                            // At most 50 events are kept; seeing a 51st row sets
                                            // truncated and ends the loop.
                                            if (events.size() != 50) {
                                                String title = cursor.getString(0);
                                                String shortTitle;
                                                if (title != null) {
                                                    shortTitle = StringUtils.take(200, title);
                                                } else {
                                                    shortTitle = null;
                                                }
                                                if (shortTitle == null) {
                                                    shortTitle = "";
                                                }
                                                ObjectPair[] fields = new ObjectPair[4];
                                                // Each event is a linked map in insertion order:
                                                // title cut to 200 chars, start, end and allDay,
                                                // with times formatted in the host zone by
                                                // CalendarText.
                                                fields[0] = new ObjectPair("title", shortTitle);
                                                fields[1] = new ObjectPair("start", CalendarText.formatTime(begin, allDay, zone));
                                                fields[2] = new ObjectPair("end", CalendarText.formatTime(end, allDay, zone));
                                                fields[3] = new ObjectPair("allDay", Boolean.valueOf(allDay));
                                                events.add(MapUtils.ofPairsLinked(fields));
                                                continue;
                                            }
                                            truncated = true;
                                        } else {
                                            truncated = false;
                                        }
                                        break;
                                    }
                                } catch (Throwable t) {
                                    // On a throw the cursor is closed with the throwable and the
                                    // throwable rethrown; the normal path closes it below.
                                    Closeables.closeResource(cursor, t);
                                    throw t;
                                }
                                cursor.close();
                                ObjectPair[] fields = new ObjectPair[6];
                                // The summary also names the dates as given, the zone id and
                                // whether the event list was cut.
                                fields[0] = new ObjectPair("status", "verified");
                                fields[1] = new ObjectPair("startDate", startDate.toString());
                                fields[2] = new ObjectPair("endDateExclusive", endDate.toString());
                                fields[3] = new ObjectPair("timeZone", zone.getId());
                                fields[4] = new ObjectPair("events", events);
                                fields[5] = new ObjectPair("truncated", Boolean.valueOf(truncated));
                                String json = JsonCodec.encode(MapUtils.ofPairsLinked(fields));
                                result = new CallResult(true, json, null, 12);
                            }
                        } catch (SecurityException e) {
                            result = new CallResult(false,
                                    "CALENDAR_PERMISSION_REQUIRED\uff1a\u5728\u5c0f\u5c4b \u2192 \u7cfb\u7edf\u6570\u5b57\u52a9\u7406 \u2192 \u5141\u8bb8\u8bfb\u53d6\u65e5\u5386\uff0c\u6216\u4ece Android \u5e94\u7528\u6743\u9650\u6388\u4e88\u65e5\u5386\u8bbf\u95ee\u3002",
                                    null, 12);
                        } catch (IllegalArgumentException e) {
                            result = new CallResult(false,
                                    "CALENDAR_UNAVAILABLE\uff1a\u6ca1\u6709\u53ef\u8bfb\u53d6\u7684 Android \u65e5\u5386\u63d0\u4f9b\u7a0b\u5e8f\u3002",
                                    null, 12);
                        }
                    }
                    // The token is checked only after the query, so a stop while querying yields
                    // the stopped reply instead of the data.
                    if (!isActive(token)) {
                        return stoppedResult("calendar_list");
                    }
                    String message = (String) result.text;
                    // The reply's failure flag and status follow the CallResult's launched flag,
                    // which here just means the query succeeded.
                    boolean success = result.launched;
                    String status = success ? "ok" : "failed";
                    response = new OptionSpec(message, !success, null, null, "calendar_list", status, 12);
                }
            }
        }
        return response;
    }

    /**
     * Runs a prepared action with a reference already holding its token, so runTool can mark
     * uncertain results and touch the ledger for it.
     */
    public final ToolOutcome runPrepared(PreparedAction prepared, TimedRunner runner, Function0 budgetSource) {
        return runTool(prepared.tool, prepared.args, new AtomicReference<>(prepared.token), prepared, runner,
                budgetSource);
    }

    /**
     * Writes or reads the clipboard; set together with get:true is refused, and a call with
     * neither is refused too.
     */
    public final OptionSpec clipboard(ToolArgs args, TaskOwner token) {
        if (!isActive(token)) {
            return stoppedResult("clipboard");
        }
        Object rawSet = args.values.get("set");
        String toWrite;
        // set accepts a string or a number; a number is written in its toString form.
        if (rawSet instanceof String) {
            toWrite = (String) rawSet;
        } else if (rawSet instanceof Number) {
            toWrite = ((Number) rawSet).toString();
        } else {
            toWrite = null;
        }
        Boolean get = args.getBoolean("get");
        Boolean yes = Boolean.TRUE;
        boolean read = Objects2.equal(get, yes);
        if (toWrite != null && read) {
            return new OptionSpec("clipboard \u7684 set \u548c get \u4e00\u6b21\u53ea\u80fd\u7528\u4e00\u4e2a\u3002", true,
                    null, null, null, null, 60);
        }
        PhoneControl host = this.phoneHost;
        if (toWrite != null) {
            // The journal is marked unsupported before writing.
            ActionRecorder.markUnsupported(actionJournal, token);
            AppIntentLauncher system = host.system();
            CallResult result;
            // More than 100000 characters is refused without touching the clipboard. The write
            // runs on the main thread and counts as done only when that task returns Boolean.TRUE.
            if (toWrite.length() > 100000) {
                result = new CallResult(false, "\u5185\u5bb9\u592a\u957f\uff08\u8d85\u8fc7 10 \u4e07\u5b57\uff09\u3002", null, 12);
            } else if (Objects2.equal(system.runOnMainThread(new BoundTask(system, toWrite, 22)), yes)) {
                result = new CallResult(true,
                        Failures.concat3("\u5df2\u5199\u5165\u526a\u8d34\u677f\uff08", String.valueOf(toWrite.length()), " \u5b57\uff09\u3002"), null,
                        12);
            } else {
                result = new CallResult(false, "\u5199\u526a\u8d34\u677f\u5931\u8d25\u3002", null, 12);
            }
            boolean success = result.launched;
            return new OptionSpec((String) result.text, !success, null, null,
                    host.strings()
                    .format("phone_log_clipboard_write", "\u5199\u526a\u8d34\u677f\uff08%1$d \u5b57\uff09",
                    Integer.valueOf(toWrite.length())), success ? "ok" : "failed", 12);
        }
        if (!read) {
            return new OptionSpec("clipboard \u9700\u8981 set\uff08\u5199\u5165\u6587\u5b57\uff09\u6216 get:true\uff08\u8bfb\u53d6\uff09\u3002",
                    true, null, null, null, null, 60);
        }
        AppIntentLauncher system = host.system();
        // Foreground state is taken before the read so the empty-result branch can tell why
        // nothing came back.
        boolean inForeground = MainActivity.isForeground;
        String clip = (String) system.runOnMainThread(new IndexedTask(18, system));
        CallResult result;
        if (clip != null && clip.length() != 0) {
            int cut;
            // Long clips are cut at 20000 UTF-16 units. Example: for a 25000-unit clip, if unit
            // 19999 is a high surrogate and unit 20000 its low half, the cut moves to 19999, the
            // pair is dropped whole and the remainder reported is 5001 instead of 5000.
            if (clip.length() > 20000) {
                // do not split a surrogate pair at the cut
                cut = 19999;
                if (!Character.isHighSurrogate(clip.charAt(19999)) || !Character.isLowSurrogate(clip.charAt(20000))) {
                    cut = 20000;
                }
            } else {
                cut = 20000;
            }
            String shown = clip.length() > 20000
                    ? StringUtils.take(cut, clip) + "\n\u2026\uff08\u540e\u9762\u8fd8\u6709 " + (clip.length() - cut) + " \u5b57\uff09"
                    : clip;
            result = new CallResult(true, "\u526a\u8d34\u677f\u5185\u5bb9\uff1a\n".concat(shown), null, 12);
        } else if (!inForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = new CallResult(false,
                    "\u8bfb\u4e0d\u5230\u526a\u8d34\u677f\uff1a\u7cfb\u7edf\u53ea\u5141\u8bb8\u524d\u53f0\u5e94\u7528\u8bfb\uff0cDSH \u4e0d\u5728\u524d\u53f0\u3002\u8bf7\u7528\u6237\u5207\u56de DSH \u518d\u8bf4\uff0c\u6216\u76f4\u63a5\u628a\u5185\u5bb9\u53d1\u7ed9\u4f60\u3002",
                    null, 12);
        } else {
            result = new CallResult(true, "\u526a\u8d34\u677f\u662f\u7a7a\u7684\u3002", null, 12);
        }
        boolean success = result.launched;
        return new OptionSpec((String) result.text, !success, null, null,
                host.strings().format("phone_log_clipboard_read", "\u8bfb\u526a\u8d34\u677f"),
                success ? "ok" : "failed", 12);
    }

    /**
     * Scrolls a list on a screen and gathers its items. list is required; max_pages defaults to 10
     * and is clamped to 1..30, so 0 becomes 1 and 50 becomes 30.
     */
    public final OptionSpec collect(ToolArgs args, TaskOwner token) {
        if (!isActive(token)) {
            return stoppedResult("collect");
        }
        String screenId = args.getString("screen");
        ToolCallResult parsed = parseScreen(screenId, "screen");
        if (parsed instanceof ValueHolder2) {
            String error = (String) ((ValueHolder2) parsed).value;
            return new OptionSpec(error, true, null, null, null, null, 60);
        }
        ScreenSnapshot shown = null;
        if (parsed instanceof ValueHolder3) {
            AppState kind = (AppState) ((ValueHolder3) parsed).value;
            Integer listId = args.getInt("list");
            if (listId != null) {
                int list = listId;
                Integer maxPagesArg = args.getInt("max_pages");
                int maxPages = Ranges.clamp(maxPagesArg != null ? maxPagesArg.intValue() : 10, 1, 30);
                String logLabel = this.phoneHost.strings().format("phone_log_collect", "\u6536\u96c6 %1$s#%2$d",
                        String.valueOf(screenId), listId);
                ToolCallResult connected = connectScreen(kind, token);
                if (connected instanceof ValueHolder2) {
                    String error = (String) ((ValueHolder2) connected).value;
                    return new OptionSpec(error, true, null, null, logLabel, "unavailable", 12);
                }
                if (connected instanceof ValueHolder3) {
                    ScreenConnection screen = (ScreenConnection) ((ValueHolder3) connected).value;
                    if (this.phoneHost.isLocked()) {
                        return lockedResult(logLabel);
                    }
                    this.currentScreen = kind;
                    String foreground = screen.foregroundPackage();
                    // The foreground app must pass checkReadable before scrolling starts; a
                    // refusal ends the call with its code.
                    Refusal refusal = policyEngine.checkReadable(foreground, null);
                    if (refusal != null) {
                        String message = refusal.message;
                        String status = "refused:".concat(refusal.code);
                        return new OptionSpec(message, true, null, foreground, logLabel, status, 4);
                    }
                    StatsTimer strings = this.phoneHost.strings();
                    int listed = 0;
                    // The status is shown and the token rechecked before any scrolling; the
                    // journal is then marked unsupported.
                    showStatus(token, strings.format("phone_reading_list", "DSH \u6b63\u5728\u6eda\u52a8\u8bfb\u53d6\u5217\u8868"));
                    if (!isActive(token)) {
                        return stoppedResult(logLabel);
                    }
                    ActionRecorder.markUnsupported(actionJournal, token);
                    AtomicReference reference = new AtomicReference<>(null);
                    // The three callbacks share reference, so a refusal found on any page is kept
                    // for the checks after the run.
                    CollectResult collected = screen.collect(screenId, list, maxPages, args.getString("until"),
                            new CollectPageCheck(foreground, this, reference), new CollectStopCheck(this, reference),
                            new TargetChangeCheck(reference, this, foreground, 1));
                    if (!isActive(token)) {
                        return stoppedResult(logLabel);
                    }
                    ScreenSnapshot last = collected.snapshot;
                    // The foreground package, every package collect reports, and the last
                    // snapshot's package and read packages are checked against the read policy
                    // afterwards; a refusal there is stored only if none was stored during the
                    // run.
                    java.util.LinkedHashSet packages = new java.util.LinkedHashSet();
                    packages.add(foreground);
                    packages.addAll(collected.packages);
                    if (last != null) {
                        packages.add(last.packageName);
                        packages.addAll(last.readPackages);
                    }
                    Set frozen = Collections.unmodifiableSet(packages);
                    PhonePolicies policy = this.phoneHost.readPolicy();
                    Refusal packageRefusal = policyEngine.checkPackages(policy, frozen);
                    if (packageRefusal != null) {
                        while (!reference.compareAndSet(null, packageRefusal) && reference.get() == null) {}
                    }
                    Refusal stored = (Refusal) reference.get();
                    if (stored != null) {
                        String message = stored.message;
                        String status = "refused:".concat(stored.code);
                        return new OptionSpec(message, true, null, foreground, logLabel, status, 4);
                    }
                    // A hidden last snapshot ends the call with its redacted text and status
                    // refused:read.
                    if (last != null && last.hidden) {
                        String text = policyEngine.redact(last, policy).text;
                        return new OptionSpec(text, true, null, foreground, logLabel, "refused:read", 4);
                    }
                    CollectErrorKind stop = collected.stop;
                    // A stop kind from collect ends as failed: unavailable for UNAVAILABLE,
                    // refused:collect otherwise, with the last snapshot attached through
                    // acceptSnapshot.
                    if (stop != null) {
                        String reason = collected.stopReason;
                        ScreenSnapshot snapshot = last != null ? acceptSnapshot(screen, last, token, policy) : shown;
                        String status = stop == CollectErrorKind.UNAVAILABLE ? "unavailable" : "refused:collect";
                        return new OptionSpec(reason, true, snapshot, foreground, logLabel, status);
                    }
                    if (last != null) {
                        shown = acceptSnapshot(screen, last, token, policy);
                    }
                    StringBuilder builder = new StringBuilder();
                    int count = collected.items.size();
                    int pages = collected.pages;
                    String reason = collected.stopReason;
                    builder.append(new StringBuilder("\u6536\u96c6\u5230 ").append(count).append(" \u6761\uff08\u7ffb\u4e86 ").append(pages)
                            .append(" \u9875\uff0c\u505c\u4e0b\u539f\u56e0\uff1a").append(reason).append("\uff09\uff1a\n")
                            .toString());
                    Iterator iterator = collected.items.iterator();
                    int length = 0;
                    // Items are numbered from 1 and added while the running length stays within
                    // 16000 characters; the first line past the limit is replaced by a count of
                    // items left. Example: with 300 items and the limit reached at item 201,
                    // listed is 200 and 100 are reported unlisted.
                    while (iterator.hasNext()) {
                        int number = listed + 1;
                        String line = number + ". " + (String) iterator.next() + "\n";
                        length += line.length();
                        if (length > 16000) {
                            builder.append("\u2026\u5176\u4f59 " + (collected.items.size() - listed)
                                    + " \u6761\u8d85\u51fa\u957f\u5ea6\u4e0a\u9650\uff0c\u6ca1\u6709\u5217\u51fa\n");
                            break;
                        }
                        builder.append(line);
                        listed = number;
                    }
                    String text = StringUtils.trimEnd(builder.toString()).toString();
                    // The target label prefers the shown snapshot's app label over the foreground
                    // package.
                    if (shown != null) {
                        String label = shown.appLabel;
                        if (label != null) {
                            foreground = label;
                        }
                    }
                    return new OptionSpec(text, false, shown, foreground, logLabel, "ok", 2);
                }
                Unreachable.fail();
                return null;
            }
            return new OptionSpec("collect \u9700\u8981 list\uff08\u5217\u8868\u7f16\u53f7\uff09\u3002", true, null, null,
                    null, null, 60);
        }
        Unreachable.fail();
        return null;
    }

    /**
     * Returns null when the launch may go ahead. Only SystemHost launches are checked: the
     * handler package gets an own-app check, the user confirms, and the token and lock are checked
     * again after the wait.
     */
    public final OptionSpec confirmUnknownHandler(TargetIntent launch, ElapsedTimer waiter, TaskOwner token,
            String logLabel) {
        if (launch.host instanceof SystemHost) {
            String handlerPackage = launch.getTargetPackage();
            GestureTarExtractor engine = this.policyEngine;
            if (handlerPackage != null) {
                Refusal refusal = engine.checkOwnApp(handlerPackage, null);
                if (refusal != null) {
                    return new OptionSpec(refusal.message, true, null, null, logLabel, "refused:".concat(refusal.code), 12);
                }
            }
            PhoneControl host = this.phoneHost;
            String unknownLabel = host.strings().format("phone_system_unknown_app", "\u672a\u77e5\u5e94\u7528");
            PolicyDecision decision = engine.confirm(engine.confirmation(host.strings()
                    .format("phone_system_confirm_unknown",
                    "\u5904\u7406\u5e94\u7528\u672a\u77e5\uff0c\u8981\u6267\u884c\uff08%1$s\uff09\u5417\uff1f", logLabel),
                    null, unknownLabel, "unknown-app"), waiter, token);
            if (decision instanceof Denied) {
                Denied denied = (Denied) decision;
                return new OptionSpec(denied.message, true, null, unknownLabel, logLabel, denied.code, 4);
            }
            if (!(decision instanceof Allowed)) {
                Unreachable.fail();
                return null;
            }
            if (!isActive(token)) {
                return stoppedResult(logLabel);
            }
            if (host.isLocked()) {
                return lockedResult(logLabel);
            }
        }
        return null;
    }

    /**
     * The test used throughout: the ledger still accepts the token and the thread is not
     * interrupted.
     */
    public final boolean isActive(TaskOwner token) {
        return actionLedger.isValidToken(token) && !Thread.currentThread().isInterrupted();
    }

    /**
     * Gets the screen connection for a kind. A null connection, a failed availability call or an
     * unavailable screen gives ValueHolder2 with a message; an exception from availability()
     * counts as unavailable with no reason. An unavailable MAIN screen also asks the user to
     * re-enable.
     */
    public final ToolCallResult connectScreen(AppState kind, TaskOwner token) {
        PhoneControl host = this.phoneHost;
        ScreenConnection connection = host.screenFor(kind, token);
        if (connection == null) {
            return new ValueHolder2(unavailableMessage(kind));
        }
        Availability availability;
        try {
            availability = connection.availability();
        } catch (Exception e) {
            availability = new Availability(false, null);
        }
        if (!availability.available) {
            if (kind == AppState.MAIN) {
                host.notifyUserToReenable();
            }
            String reason;
            return new ValueHolder2((reason = availability.reason) == null ? unavailableMessage(kind) : reason);
        }
        return new ValueHolder3(connection);
    }

    /**
     * Inserts text once into the field holding input focus on an observed screen. Arguments are
     * strict: only the observation and text keys, text non-empty, at most 500 UTF-16 units, one
     * line, no control characters, DEL, U+2028, U+2029 or unpaired surrogates. Example: a newline
     * between two letters fails; a lone high surrogate at the end fails the pair check.
     */
    public final OptionSpec focusText(ToolArgs args, ElapsedTimer waiter, TaskOwner token) {
        String logLabel = "\u7126\u70b9\u8f93\u5165\uff08\u5185\u5bb9\u4e0d\u8bb0\u5f55\uff09";
        GestureTarExtractor engine = this.policyEngine;
        String text = args.strictString("text");
        valid: {
            if (args.hasOnlyKeys("observation", "text") && text != null && text.length() != 0 && text.length() <= 500) {
                for (int index = 0; index < text.length(); index++) {
                    char charAt = text.charAt(index);
                    if (charAt < ' ' || charAt == '\u007f' || charAt == '\u2028' || charAt == '\u2029') {
                        break valid;
                    }
                }
                // reject unpaired surrogates
                for (int index = 0; index < text.length(); index++) {
                    if (Character.isHighSurrogate(text.charAt(index))) {
                        int next = index + 1;
                        if (next == text.length() || !Character.isLowSurrogate(text.charAt(next))) {
                            break valid;
                        }
                    }
                    if (Character.isLowSurrogate(text.charAt(index))) {
                        if (index == 0) {
                            break valid;
                        }
                        if (!Character.isHighSurrogate(text.charAt(index - 1))) {
                            break valid;
                        }
                    }
                }
                // The screen id is read with strictString, the same reader used for text.
                String observation = args.strictString("observation");
                ToolCallResult parsed = parseScreen(observation, "observation");
                if (parsed instanceof ValueHolder2) {
                    return new OptionSpec((String) ((ValueHolder2) parsed).value, true, null, null, logLabel,
                            "refused:arguments", 12);
                }
                if (parsed instanceof ValueHolder3) {
                    AppState kind = (AppState) ((ValueHolder3) parsed).value;
                    if (!isActive(token)) {
                        return stoppedResult(logLabel);
                    }
                    PhoneControl host = this.phoneHost;
                    if (host.isLocked()) {
                        return lockedResult(logLabel);
                    }
                    ToolCallResult connected = connectScreen(kind, token);
                    if (connected instanceof ValueHolder2) {
                        return new OptionSpec((String) ((ValueHolder2) connected).value, true, null, null, logLabel,
                                "unavailable", 12);
                    }
                    if (connected instanceof ValueHolder3) {
                        ScreenConnection screen = (ScreenConnection) ((ValueHolder3) connected).value;
                        // prepareFocusInput fixes the focused target for this observation; the
                        // FocusInput is closed in the finally with any failure attached.
                        ToolCallResult prepared = screen.prepareFocusInput(observation);
                        if (prepared instanceof ValueHolder2) {
                            return new OptionSpec((String) ((ValueHolder2) prepared).value, true, null, null, logLabel,
                                    "unavailable", 12);
                        }
                        if (prepared instanceof ValueHolder3) {
                            FocusInput input = (FocusInput) ((ValueHolder3) prepared).value;
                            Throwable failure = null;
                            try {
                                TextSource target = input.getTarget();
                                String packageName = target.packageName;
                                String appLabel = target.app;
                                String targetLabel;
                                if (appLabel == null) {
                                    targetLabel = packageName;
                                } else {
                                    targetLabel = appLabel;
                                }
                                if (!isActive(token)) {
                                    return stoppedResult(logLabel);
                                }
                                // The target must belong to the observed screen and be editable,
                                // and must not be a secret field.
                                if (!(Objects2.equal(target.screen, observation) && target.editable)
                                        || TextSafety.isSecretField(target)) {
                                    return new OptionSpec("\u539f\u7126\u70b9\u4e0d\u662f\u53ef\u7528\u7684\u666e\u901a\u8f93\u5165\u6846\uff0c\u672a\u8f93\u5165\u3002\u5bc6\u7801\u3001\u9a8c\u8bc1\u7801\u53ca\u652f\u4ed8\u6846\u8bf7\u7528\u6237\u586b\u5199\u3002",
                                            true, null, targetLabel, logLabel, "refused:secret-field", 4);
                                }
                                // A refusal from the TYPE verdict ends the call; a confirmation
                                // verdict is not used here, since the one-time prompt below is
                                // built instead.
                                Verdict verdict = GestureTarExtractor.decideGateDefaults(this.policyEngine,
                                        ActionKind.TYPE, target, packageName, target.app, text, null, null, kind,
                                        null, 704);
                                Refusal refusal;
                                if (verdict instanceof Refusal) {
                                    refusal = (Refusal) verdict;
                                } else {
                                    refusal = null;
                                }
                                if (refusal != null) {
                                    return new OptionSpec(refusal.message, true, null, targetLabel, logLabel,
                                            "refused:" + refusal.code, 4);
                                }
                                String prompt;
                                // A CLIPBOARD input method gets its own prompt text.
                                if (input.getMethod() != InputMethodKind.CLIPBOARD) {
                                    prompt = "\u5c06\u5728\u300c"
                                            + (targetLabel == null ? "\u5f53\u524d\u5e94\u7528" : targetLabel)
                                            + "\u300d\u7684\u539f\u7126\u70b9\u9009\u62e9\u533a\u63d2\u5165\u4e00\u6b21\u6587\u672c\uff0c\u53ef\u80fd\u7ed3\u675f\u8f93\u5165\u6cd5\u7ec4\u5408\u72b6\u6001\uff1b\u8f93\u5165\u53ef\u80fd\u89e6\u53d1\u5e94\u7528\u884c\u4e3a\uff0c\u4e0d\u4f1a\u8bf7\u6c42\u63d0\u4ea4\u3002\u662f\u5426\u4ec5\u5141\u8bb8\u8fd9\u4e00\u6b21\uff1f";
                                } else {
                                    String shownLabel = targetLabel == null ? "\u5f53\u524d\u5e94\u7528" : targetLabel;
                                    prompt = "\u5c06\u8986\u76d6\u7cfb\u7edf\u526a\u8d34\u677f\uff0c\u5e76\u5728\u300c"
                                            + shownLabel
                                            + "\u300d\u7684\u539f\u7126\u70b9\u9009\u62e9\u533a\u7c98\u8d34\u4e00\u6b21\u3002\u65e7\u526a\u8d34\u677f\u4e0d\u5907\u4efd\u3001\u4e0d\u6062\u590d\uff1b\u8f93\u5165\u53ef\u80fd\u89e6\u53d1\u5e94\u7528\u884c\u4e3a\uff0c\u4e0d\u4f1a\u8bf7\u6c42\u63d0\u4ea4\u3002\u662f\u5426\u4ec5\u5141\u8bb8\u8fd9\u4e00\u6b21\uff1f";
                                }
                                String status;
                                // When the policy engine is waived, no prompt is shown and the
                                // status is allowed.
                                if (GestureTarExtractor.isWaived(engine)) {
                                    status = "allowed";
                                } else {
                                    PolicyDecision decision = engine.confirm(new Confirmation(new ConfirmRequest(prompt,
                                            appLabel == null ? packageName : appLabel, packageName, false, 0L, null,
                                            null, null, 464), packageName, "focus_text", null, 16), waiter, token);
                                    if (decision instanceof Denied) {
                                        return new OptionSpec(((Denied) decision).message, true, null, targetLabel,
                                                logLabel, ((Denied) decision).code, 4);
                                    }
                                    if (!(decision instanceof Allowed)) {
                                        throw new ParcelException(0);
                                    }
                                    status = ((Allowed) decision).status;
                                }
                                AtomicReference reference = new AtomicReference<>(null);
                                boolean failed = false;
                                // A last recheck before acquiring: a refusal stored by it is
                                // reported, and any other failure of the check is a stop.
                                if (!recheckFocusInput(this, token, reference, target, packageName, text, kind)) {
                                    Refusal later = (Refusal) reference.get();
                                    if (later != null) {
                                        return new OptionSpec(later.message, true, null, targetLabel, logLabel,
                                                "refused:" + later.code, 4);
                                    }
                                    return stoppedResult(logLabel);
                                }
                                if (!OperationLockManager.acquireWithSet$default(this.actionLedger, token, false, null, java.util.Collections.singleton(targetLabel), 8)) {
                                    return stoppedResult(logLabel);
                                }
                                ActionRecorder.markUnsupported(this.actionJournal, token);
                                FocusPolicyRecheck recheck = new FocusPolicyRecheck(this, token, reference, target,
                                        packageName, text, kind);
                                // insert runs with a FocusPolicyRecheck over the same reference,
                                // so a refusal that appears mid-insert is seen below.
                                ActionResult2 outcome = input.insert(text, recheck);
                                boolean succeeded = outcome.succeeded;
                                if (!isActive(token)) {
                                    return stoppedResult(logLabel);
                                }
                                Refusal later = (Refusal) reference.get();
                                String message;
                                if (later == null) {
                                    message = outcome.message;
                                } else {
                                    message = "\u7b56\u7565\u5df2\u53d8\u5316\uff0c\u505c\u6b62\u7ee7\u7eed\u8f93\u5165\uff1b\u5df2\u5f00\u59cb\u7684\u6b65\u9aa4\u53ef\u80fd\u4ea7\u751f\u6548\u679c\uff0c\u8bf7\u6838\u5bf9\u540e\u518d\u51b3\u5b9a\uff0c\u4e0d\u8981\u81ea\u52a8\u91cd\u8bd5\u3002\n"
                                            + later.message;
                                }
                                // A late refusal marks the reply failed even if insertion
                                // succeeded, and its code replaces the status.
                                if (later != null || !succeeded) {
                                    failed = true;
                                }
                                ScreenSnapshot after = outcome.snapshot;
                                ScreenSnapshot shown;
                                if (after != null) {
                                    shown = acceptSnapshot(screen, after, token, host.readPolicy());
                                } else {
                                    shown = null;
                                }
                                if (later != null) {
                                    status = "refused:" + later.code;
                                } else if (!succeeded) {
                                    status = "failed";
                                }
                                return new OptionSpec(message, failed, shown, targetLabel, logLabel, status);
                            } catch (Throwable t) {
                                failure = t;
                                throw t;
                            } finally {
                                Closeables.closeResource(input, failure);
                            }
                        }
                        Unreachable.fail();
                        return null;
                    }
                    Unreachable.fail();
                    return null;
                }
                Unreachable.fail();
                return null;
            }
        }
        return new OptionSpec("focus_text \u53ea\u63a5\u53d7 observation \u548c\u975e\u7a7a\u3001\u6700\u591a 500 \u4e2a UTF-16 \u5355\u5143\u7684\u5355\u884c text \u5b57\u7b26\u4e32\uff1b\u4e0d\u652f\u6301\u63d0\u4ea4\u3002",
                true, null, null, logLabel, "refused:arguments", 12);
    }

    /**
     * Hands the phone to the user with a reason, waits for their answer, then reports it. A gate
     * is needed to ask.
     */
    public final OptionSpec handoff(ToolArgs args, ElapsedTimer waiter, TaskOwner token) {
        if (!isActive(token)) {
            return stoppedResult("handoff");
        }
        String reason = args.getString("reason");
        if (reason == null) {
            return new OptionSpec("handoff \u9700\u8981 reason\uff1a\u4e00\u53e5\u8bdd\u544a\u8bc9\u7528\u6237\u8981\u505a\u4ec0\u4e48\u3002",
                    true, null, null, null, null, 60);
        }
        PhoneControl host = this.phoneHost;
        PhonePromptManager gate = host.gate();
        if (gate == null) {
            return new OptionSpec("\u73b0\u5728\u6ca1\u529e\u6cd5\u628a\u624b\u673a\u4ea4\u7ed9\u7528\u6237\uff08DSH \u4e0d\u80fd\u53d1\u901a\u77e5\uff0c\u60ac\u6d6e\u6761\u4e5f\u6ca1\u5f00\uff09\u3002\u76f4\u63a5\u5728\u56de\u590d\u91cc\u544a\u8bc9\u7528\u6237\u8981\u505a\u4ec0\u4e48\u3002",
                    true, null, null, host.strings().format("phone_log_handoff", "\u4ea4\u8fd8\u7528\u6237"), "refused:no-gate", 12);
        }
        FlowSource pending = new FlowSource(0);
        // runIfCurrent runs the callback only while the token is current; a false return means the
        // round was stopped.
        if (!actionLedger.runIfCurrent(token, new GateCallback(pending, this, token, 23))) {
            return stoppedResult("handoff");
        }
        ActionRecorder.markUnsupported(actionJournal, token);
        String note = host.screenNote(currentScreen, token);
        if (!actionLedger.isValidToken(token)) {
            return stoppedResult("handoff");
        }
        // Blocks until the user chooses or the wait times out; the token is checked again
        // afterwards.
        PollOutcome choice = (PollOutcome) waiter.measure(new GateRequest(gate, reason, pending, token, 14));
        if (actionLedger.isValidToken(token) && !Thread.currentThread().isInterrupted()) {
            String prefix;
            if (note != null) {
                prefix = note.concat("\n");
            } else {
                prefix = "";
            }
            switch (choice) {
                case CONTINUE:
                    {
                        currentScreen = AppState.MAIN;
                        // observeMain is called with a 0 ms settle; its snapshot, possibly null,
                        // is attached to the continue reply.
                        ScreenSnapshot snapshot = observeMain(token, 0L);
                        if (!isActive(token)) {
                            return stoppedResult("handoff");
                        }
                        return new OptionSpec(prefix.concat("\u7528\u6237\u70b9\u4e86\u300c\u7ee7\u7eed\u300d\u3002\u4e0b\u9762\u662f\u73b0\u5728\u7684\u5c4f\u5e55\uff1b\u63a5\u7740\u505a\u4e4b\u524d\u5148\u786e\u8ba4\u72b6\u6001\u3002"),
                                false, snapshot, null, host.strings().format("phone_log_handoff", "\u4ea4\u8fd8\u7528\u6237"), "continue",
                                10);
                    }
                case STOP:
                    // STOP records a message and pauses the ledger for this token.
                    actionLedger.setMessage(token, "\u7528\u6237\u5728\u4ea4\u8fd8\u65f6\u9009\u62e9\u4e86\u505c\u6b62");
                    actionLedger.setPaused(token, true);
                    return new OptionSpec(prefix.concat("\u4f60\u505c\u6b62\u4e86\u672c\u8f6e\u624b\u673a\u64cd\u4f5c\uff0c\u672c\u8f6e\u4e0d\u518d\u6267\u884c\u624b\u673a\u52a8\u4f5c\uff1b\u4e0b\u4e00\u8f6e\u4f1a\u6062\u590d\uff0c\u5c4a\u65f6\u4f1a\u91cd\u65b0\u5411\u4f60\u786e\u8ba4\u3002"),
                            true, null, null, host.strings().format("phone_log_handoff", "\u4ea4\u8fd8\u7528\u6237"), "stopped", 12);
                case TIMEOUT:
                    return new OptionSpec(prefix.concat("\u7b49\u4e86 10 \u5206\u949f\u7528\u6237\u6ca1\u6709\u56de\u5e94\u3002\u505c\u4e0b\u6765\uff0c\u544a\u8bc9\u7528\u6237\u56de\u6765\u540e\u53ef\u4ee5\u63a5\u7740\u505a\u3002"),
                            true, null, null, host.strings().format("phone_log_handoff", "\u4ea4\u8fd8\u7528\u6237"), "timeout", 12);
                default:
                    Unreachable.fail();
                    return null;
            }
        }
        return stoppedResult("handoff");
    }

    /**
     * Starts a prepared intent. The lock is checked again, since time may have passed since
     * preparation. For share the chosen app, and then any known handler app, must pass
     * checkOwnApp; an unknown handler needs confirmation. The journal is marked unsupported before
     * launchGuarded starts the launch, and finishSystemAction builds the reply.
     */
    public final OptionSpec sendIntent(PreparedAction prepared, ElapsedTimer waiter, TaskOwner token) {
        if (!isActive(token)) {
            return stoppedResult("intent");
        }
        String kind = prepared.args.getString("kind");
        if (kind == null) {
            kind = "";
        }
        if (this.phoneHost.isLocked()) {
            return lockedResult("intent ".concat(kind));
        }
        AppInfo shareApp = prepared.app;
        boolean share = kind.equals("share");
        AppHost known = null;
        if (!share) {
            // Only a share hands its app to launchGuarded; other kinds pass null.
            shareApp = null;
        }
        GestureTarExtractor engine = this.policyEngine;
        if (shareApp != null) {
            Refusal refusal = engine.checkOwnApp(shareApp.identity.packageName, shareApp.label);
            if (refusal != null) {
                return new OptionSpec(refusal.message, true, null, shareApp.label, "intent ".concat(kind),
                        "refused:".concat(refusal.code), 4);
            }
        }
        TargetIntent launch = prepared.launch;
        if (launch != null) {
            PackageContext handler = launch.host;
            if (handler instanceof AppHost) {
                known = (AppHost) handler;
            }
            if (known != null) {
                AppInfo handlerApp = known.app;
                Refusal refusal = engine.checkOwnApp(handlerApp.identity.packageName, handlerApp.label);
                if (refusal != null) {
                    return new OptionSpec(refusal.message, true, null, handlerApp.label, "intent ".concat(kind),
                            "refused:".concat(refusal.code), 4);
                }
            }
            if (!isActive(token)) {
                return stoppedResult("intent ".concat(kind));
            }
            OptionSpec confirmation = confirmUnknownHandler(launch, waiter, token, "intent ".concat(kind));
            if (confirmation != null) {
                return confirmation;
            }
            ActionRecorder.markUnsupported(this.actionJournal, token);
            return finishSystemAction(token, waiter, launchGuarded(launch, token, shareApp), "intent ".concat(kind));
        }
        Failures.required("Required value was null.");
        return null;
    }

    /**
     * Presses a system key on a screen. Key names are case-insensitive and limited to back, home,
     * recents and notifications.
     */
    public final OptionSpec pressKey(ToolArgs args, TaskOwner token) {
        if (!isActive(token)) {
            return stoppedResult("key");
        }
        String keyName = args.getString("key");
        ScreenSnapshot none = null;
        String lowered;
        if (keyName != null) {
            lowered = keyName.toLowerCase(Locale.ROOT);
        } else {
            lowered = null;
        }
        KeyButton button = null;
        if (lowered != null) {
            switch (lowered) {
                case "back":
                    button = KeyButton.BACK;
                    break;
                case "home":
                    button = KeyButton.HOME;
                    break;
                case "recents":
                    button = KeyButton.RECENTS;
                    break;
                case "notifications":
                    button = KeyButton.NOTIFICATIONS;
                    break;
                default:
                    break;
            }
        }
        if (button != null) {
            String screenId = args.getString("screen");
            AppState kind;
            // Without a screen id the key goes to MAIN, and the action id is built from the kind's
            // prefix followed by 0.
            if (screenId == null) {
                kind = AppState.MAIN;
            } else {
                ToolCallResult parsed = parseScreen(screenId, "screen");
                if (parsed instanceof ValueHolder2) {
                    return new OptionSpec((String) ((ValueHolder2) parsed).value, true, null, null, null, null, 60);
                }
                if (!(parsed instanceof ValueHolder3)) {
                    Unreachable.fail();
                    return null;
                }
                kind = (AppState) ((ValueHolder3) parsed).value;
            }
            StatsTimer strings = this.phoneHost.strings();
            String logLabel = strings.format("phone_log_key", "\u6309\u952e %1$s", button.name().toLowerCase(Locale.ROOT));
            ToolCallResult connected = connectScreen(kind, token);
            if (connected instanceof ValueHolder2) {
                return new OptionSpec((String) ((ValueHolder2) connected).value, true, null, null, logLabel, "unavailable", 12);
            }
            if (connected instanceof ValueHolder3) {
                ScreenConnection screen = (ScreenConnection) ((ValueHolder3) connected).value;
                if (this.phoneHost.isLocked()) {
                    return lockedResult(logLabel);
                }
                currentScreen = kind;
                StatsTimer statusStrings = this.phoneHost.strings();
                String buttonName;
                switch (button) {
                    case BACK:
                        buttonName = this.phoneHost.strings().format("phone_key_back", "\u8fd4\u56de");
                        break;
                    case HOME:
                        buttonName = this.phoneHost.strings().format("phone_key_home", "\u684c\u9762");
                        break;
                    case RECENTS:
                        buttonName = this.phoneHost.strings().format("phone_key_recents", "\u6700\u8fd1\u4efb\u52a1");
                        break;
                    case NOTIFICATIONS:
                        buttonName = this.phoneHost.strings().format("phone_key_notifications", "\u901a\u77e5\u680f");
                        break;
                    default:
                        Unreachable.fail();
                        return null;
                }
                showStatus(token, statusStrings.format("phone_status_press", "DSH \u6b63\u5728\u64cd\u4f5c \u00b7 \u6309%1$s", buttonName));
                if (!isActive(token)) {
                    return stoppedResult(logLabel);
                }
                ScreenKey keyAction = new ScreenKey(screenId == null ? kind.prefix() + "0" : screenId, button);
                ActionRecorder journal = this.actionJournal;
                // The journal entry has no target or package. Both paths perform the same key;
                // only the journalled one completes or marks the entry.
                StepHandle entry = journal.recordAction(token, keyAction, null, null);
                ActionResult2 outcome;
                if (entry == null) {
                    outcome = screen.perform(keyAction);
                } else {
                    try {
                        outcome = screen.perform(keyAction);
                        ScreenSnapshot after = outcome.snapshot;
                        boolean readable = after != null && !after.hidden
                                && policyEngine.checkReadable(after.packageName, after.appLabel) == null;
                        this.actionJournal.completeEntry(entry, outcome.succeeded, outcome.stale, readable, outcome.feedback,
                                outcome.detail);
                    } catch (Throwable t) {
                        this.actionJournal.markUncertain(entry);
                        throw t;
                    }
                }
                String message = outcome.message;
                boolean failed = !outcome.succeeded;
                ScreenSnapshot after = outcome.snapshot;
                ScreenSnapshot shown = after != null ? acceptSnapshot(screen, after, token, this.phoneHost.readPolicy()) : none;
                String status = outcome.succeeded ? "ok" : "failed";
                return new OptionSpec(message, failed, shown, null, logLabel, status, 8);
            }
            Unreachable.fail();
            return null;
        }
        return new OptionSpec("key \u53ea\u80fd\u662f back / home / recents / notifications\u3002", true, null, null, null,
                null, 60);
    }

    /**
     * Starts a prepared launch through startActivitySafely with an ExecutionState that holds the
     * ledger, the token and a LedgerCallback built from the requested app, the handler app, the
     * launch and the shared reference.
     */
    public final CallResult launchGuarded(TargetIntent launch, TaskOwner token, AppInfo app) {
        PackageContext handler = launch.host;
        AppHost known;
        if (handler instanceof AppHost) {
            known = (AppHost) handler;
        } else {
            known = null;
        }
        AppInfo handlerApp = known != null ? known.app : null;
        AtomicReference reference = new AtomicReference<>(null);
        LedgerCallback check = new LedgerCallback(app, handlerApp, launch, reference, this, 2);
        OperationLockManager ledger = this.actionLedger;
        ExecutionState guarded = new ExecutionState(ledger, token, check);
        try {
            return this.phoneHost.system().startActivitySafely(launch, guarded);
        } catch (Exception e) {
            // Non-interrupt exceptions propagate unchanged; an interrupt with no refusal stored
            // propagates too.
            if (!(e instanceof InterruptedException)) {
                throw e;
            }
            // an interrupt caused by a policy refusal is reported as that refusal
            Refusal refusal = (Refusal) reference.get();
            if (refusal == null) {
                throw e;
            }
            // The refusal is passed to the ledger through runIfCurrent, then returned as a failed
            // result with its message.
            ledger.runIfCurrent(token, new GateCallback(this, refusal, token, 22));
            return new CallResult(false, refusal.message, null, 12);
        }
    }

    /**
     * Reads the main screen after settleScreen(settleMs), checking the token between steps.
     * Returns null when the token is inactive, there is no main connection, the screen is
     * unavailable, or any exception other than InterruptedException occurs; interrupts propagate.
     */
    public final ScreenSnapshot observeMain(TaskOwner token, long settleMs) {
        if (isActive(token)) {
            AppState main = AppState.MAIN;
            PhoneControl host = this.phoneHost;
            ScreenConnection connection = host.screenFor(main, token);
            if (connection != null) {
                try {
                    if (connection.availability().available && isActive(token)) {
                        host.settleScreen(settleMs);
                        if (isActive(token)) {
                            ScreenSnapshot snapshot = connection.observe(false, false);
                            if (isActive(token)) {
                                return acceptSnapshot(connection, snapshot, token, host.readPolicy());
                            }
                        }
                    }
                } catch (Exception e) {
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Posts a notification with the given title and text; both are required, and the journal is
     * marked unsupported before posting.
     */
    public final OptionSpec notifyUser(ToolArgs args, TaskOwner token) {
        if (!isActive(token)) {
            return stoppedResult("notify");
        }
        String title = args.getString("title");
        if (title == null) {
            return new OptionSpec("notify \u9700\u8981 title \u548c text\u3002", true, null, null, null, null, 60);
        }
        String text = args.getString("text");
        if (text == null) {
            return new OptionSpec("notify \u9700\u8981 title \u548c text\u3002", true, null, null, null, null, 60);
        }
        ActionRecorder.markUnsupported(actionJournal, token);
        PhoneControl host = this.phoneHost;
        AppIntentLauncher system = host.system();
        Context context = system.context;
        NotificationManager manager = system.notificationManager;
        CallResult result;
        // Fails when notifications are disabled for the app as a whole.
        if (!manager.areNotificationsEnabled()) {
            result = new CallResult(false,
                    "DSH \u6ca1\u6709\u901a\u77e5\u6743\u9650\uff0c\u901a\u77e5\u53d1\u4e0d\u51fa\u53bb\u3002\u8bf7\u7528\u6237\u5728\u7cfb\u7edf\u8bbe\u7f6e\u91cc\u5141\u8bb8 DSH \u53d1\u901a\u77e5\u3002",
                    null, 12);
        } else {
            String channelName = LocaleUtils.getString(context, 2131624309);
            // Re-creating an existing channel does not raise an importance the user lowered, so a
            // channel the user switched off is detected here and reported instead of posted to.
            manager.createNotificationChannel(new NotificationChannel("dsh-phone-notify", channelName, NotificationManager.IMPORTANCE_DEFAULT));
            NotificationChannel notificationChannel = manager.getNotificationChannel("dsh-phone-notify");
            if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                String message = Failures.concat3("DSH \u7684\u300c", LocaleUtils.getString(context, 2131624309),
                        "\u300d\u901a\u77e5\u6e20\u9053\u5df2\u5173\u95ed\u3002\u8bf7\u7528\u6237\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5f00\u542f\u8be5\u6e20\u9053\u540e\u518d\u8bd5\u3002");
                result = new CallResult(false, message, null, 12);
            } else {
                // The tap opens MainActivity; PendingIntents need an explicit mutability flag on
                // Android 12 and later.
                PendingIntent activity = PendingIntent.getActivity(context, 0,
                        new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder = new Notification.Builder(context, "dsh-phone-notify").setSmallIcon(2131165320);
                // The title is cut to 100 chars, the collapsed text to 500 and the expanded text
                // to 2000.
                Notification notification = builder.setContentTitle(StringUtils.take(100, title)).setContentText(StringUtils.take(500, text))
                        .setStyle(new Notification.BigTextStyle().bigText(StringUtils.take(2000, text))).setContentIntent(activity)
                        .setAutoCancel(true).build();
                // A fixed tag with an incrementing id posts each notification separately instead
                // of replacing the previous one.
                manager.notify("dsh-phone-sys", system.nextRequestCode.incrementAndGet(), notification);
                String message = Failures.concat3("\u5df2\u53d1\u901a\u77e5\u300c", TextSafety.ellipsize(30, title), "\u300d\u3002");
                result = new CallResult(true, message, null, 12);
            }
        }
        boolean success = result.launched;
        String message = (String) result.text;
        String logLabel = host.strings().format("phone_log_notify", "\u901a\u77e5");
        String status = success ? "ok" : "failed";
        return new OptionSpec(message, !success, null, null, logLabel, status, 12);
    }

    /**
     * Runs a prepared open in one of three ways: a url through a system launch, an app on the main
     * screen through a launch, or an app on the background screen through ScreenConnection.open.
     */
    public final OptionSpec open(PreparedAction prepared, ElapsedTimer waiter, TaskOwner token) {
        if (!isActive(token)) {
            return stoppedResult("open");
        }
        ToolArgs args = prepared.args;
        String url = args.getString("url");
        boolean background = Objects2.equal(args.getBoolean("background"), Boolean.TRUE);
        if (this.phoneHost.isLocked()) {
            return lockedResult("open");
        }
        TargetIntent launch = prepared.launch;
        if (launch != null) {
            if (url != null) {
                // The log label shows only the url's scheme, the part before the first colon.
                String logLabel = this.phoneHost.strings().format("phone_log_open_url_scheme", "\u6253\u5f00\u94fe\u63a5 %1$s:",
                        StringUtils.substringBefore(url, ':'));
                PackageContext handler = launch.host;
                AppHost known;
                if (handler instanceof AppHost) {
                    known = (AppHost) handler;
                } else {
                    known = null;
                }
                AppInfo handlerApp;
                if (known != null) {
                    handlerApp = known.app;
                } else {
                    handlerApp = null;
                }
                if (handlerApp != null) {
                    Refusal refusal = policyEngine.checkOwnApp(handlerApp.identity.packageName, handlerApp.label);
                    if (refusal != null) {
                        return new OptionSpec(refusal.message, true, null, handlerApp.label, logLabel,
                                "refused:".concat(refusal.code), 4);
                    }
                }
                if (!isActive(token)) {
                    return stoppedResult("open");
                }
                OptionSpec confirmation = confirmUnknownHandler(launch, waiter, token, logLabel);
                if (confirmation != null) {
                    return confirmation;
                }
                ActionRecorder.markUnsupported(this.actionJournal, token);
                return finishSystemAction(token, waiter, launchGuarded(launch, token, null), logLabel);
            }
            PackageContext handler = launch.host;
            AppHost known;
            if (handler instanceof AppHost) {
                known = (AppHost) handler;
            } else {
                known = null;
            }
            AppInfo target;
            // A known handler app takes precedence over the app given at preparation.
            if (known != null) {
                target = known.app;
            } else {
                target = prepared.app;
                if (target == null) {
                    Failures.required("Required value was null.");
                    return null;
                }
            }
            Refusal refusal = policyEngine.checkOwnApp(target.identity.packageName, target.label);
            if (refusal != null) {
                return new OptionSpec(refusal.message, true, null, target.label,
                        this.phoneHost.strings().format("phone_log_open_app", "\u6253\u5f00 %1$s", target.identity.packageName),
                        "refused:".concat(refusal.code), 4);
            }
            if (!background) {
                if (this.actionLedger.isValidToken(token) && !Thread.currentThread().isInterrupted()) {
                    String logLabel = this.phoneHost.strings().format("phone_log_open_app", "\u6253\u5f00 %1$s",
                            target.identity.packageName);
                    OptionSpec confirmation = confirmUnknownHandler(launch, waiter, token, logLabel);
                    if (confirmation != null) {
                        return confirmation;
                    }
                    // The journal records an open on MAIN; completeEntry gets only whether the
                    // launch started.
                    StepHandle entry = this.actionJournal.recordOpenApp(token, AppState.MAIN, target.identity.packageName);
                    CallResult result;
                    try {
                        result = launchGuarded(launch, token, prepared.app);
                        this.actionJournal.completeEntry(entry, result.launched, false, false, null, null);
                    } catch (Throwable t) {
                        this.actionJournal.markUncertain(entry);
                        throw t;
                    }
                    return finishSystemAction(token, waiter, result, logLabel);
                }
                return stoppedResult("open");
            }
            // Background path: a missing connection or an unavailable screen ends the call before
            // anything moves.
            ScreenConnection connection = this.phoneHost.screenFor(AppState.BACKGROUND, token);
            if (connection == null) {
                return new OptionSpec(this.phoneHost.accessibilityMessage(), true, null, target.label,
                        this.phoneHost.strings().format("phone_log_open_background", "\u540e\u53f0\u5c4f\u6253\u5f00 %1$s",
                        target.identity.packageName), "unavailable", 4);
            }
            Availability availability = connection.availability();
            if (!availability.available) {
                String reason;
                return new OptionSpec((reason = availability.reason) == null ? "\u540e\u53f0\u5c4f\u73b0\u5728\u4e0d\u53ef\u7528\u3002" : reason,
                        true, null, null,
                        this.phoneHost.strings().format("phone_log_open_background", "\u540e\u53f0\u5c4f\u6253\u5f00 %1$s",
                        target.identity.packageName), "unavailable", 12);
            }
            String foreground;
            try {
                ScreenConnection main = this.phoneHost.screenFor(AppState.MAIN, token);
                // A failure reading the foreground package counts as no foreground app, so no move
                // confirmation is asked.
                foreground = main != null ? main.foregroundPackage() : null;
            } catch (Throwable t) {
                foreground = null;
            }
            String status;
            if (Objects2.equal(foreground, target.identity.packageName)) {
                // moving the user's foreground app needs a confirmation
                Verdict verdict = policyEngine.confirmation(this.phoneHost.strings()
                        .format("phone_move_background",
                        "\u8fd9\u4f1a\u628a\u300c%1$s\u300d\u4ece\u4f60\u7684\u5c4f\u5e55\u632a\u5230\u540e\u53f0\u5c4f\uff0c\u8ba9 DSH \u5728\u90a3\u91cc\u64cd\u4f5c\u3002",
                        target.label), target.identity.packageName, target.label, "move-to-background");
                PolicyDecision decision = policyEngine.confirm(verdict, waiter, token);
                if (decision instanceof Denied) {
                    Denied denied = (Denied) decision;
                    return new OptionSpec(denied.message, true, null, target.label,
                            this.phoneHost.strings().format("phone_log_open_background", "\u540e\u53f0\u5c4f\u6253\u5f00 %1$s",
                            target.identity.packageName), denied.code, 4);
                }
                if (!(decision instanceof Allowed)) {
                    Unreachable.fail();
                    return null;
                }
                status = ((Allowed) decision).status;
            } else {
                status = "allowed";
            }
            if (this.actionLedger.isValidToken(token) && !Thread.currentThread().isInterrupted()) {
                // currentScreen switches to BACKGROUND before the status line and the open, so
                // screenNote and later calls see the background screen.
                AppState screen = currentScreen = AppState.BACKGROUND;
                showStatus(token, this.phoneHost.strings()
                        .format("phone_opening_background", "DSH \u6b63\u5728\u540e\u53f0\u5c4f\u6253\u5f00\u300c%1$s\u300d",
                        target.label));
                if (!isActive(token)) {
                    return stoppedResult("open");
                }
                // checkOwnApp runs again after the status was shown and before anything moves.
                Refusal again = policyEngine.checkOwnApp(target.identity.packageName, target.label);
                if (again != null) {
                    return new OptionSpec(again.message, true, null, target.label,
                            this.phoneHost.strings().format("phone_log_open_background", "\u540e\u53f0\u5c4f\u6253\u5f00 %1$s",
                            target.identity.packageName), "refused:".concat(again.code), 4);
                }
                AtomicReference reference = new AtomicReference<>(null);
                StepHandle entry = this.actionJournal.recordOpenApp(token, screen, target.identity.packageName);
                AppIdentity2 appId = target.identity;
                ActionResult2 outcome;
                if (entry == null) {
                    // GateRequest gets the shared reference; a refusal stored during open is
                    // reported after it, unless the token was stopped meanwhile.
                    outcome = connection.open(appId, new GateRequest(this, token, reference, target, 15));
                } else {
                    try {
                        outcome = connection.open(appId, new GateRequest(this, token, reference, target, 15));
                        ScreenSnapshot after = outcome.snapshot;
                        boolean readable = after != null && !after.hidden
                                && policyEngine.checkReadable(after.packageName, after.appLabel) == null;
                        this.actionJournal.completeEntry(entry, outcome.succeeded, outcome.stale, readable, outcome.feedback,
                                outcome.detail);
                    } catch (Throwable t) {
                        this.actionJournal.markUncertain(entry);
                        throw t;
                    }
                }
                Refusal late = (Refusal) reference.get();
                if (late != null) {
                    if (!isActive(token)) {
                        return stoppedResult("open");
                    }
                    return new OptionSpec(late.message, true, null, target.label,
                            this.phoneHost.strings().format("phone_log_open_background", "\u540e\u53f0\u5c4f\u6253\u5f00 %1$s",
                            target.identity.packageName), "refused:".concat(late.code), 4);
                }
                // The background task from the outcome is stored on the prepared action.
                prepared.backgroundTask = outcome.backgroundTask;
                if (isActive(token) && OperationLockManager.acquireWithSet$default(this.actionLedger, token, false, null, java.util.Collections.singleton(target.label), 8)) {
                    if (!isActive(token)) {
                        return stoppedResult("open");
                    }
                    String message = outcome.message;
                    boolean failed = !outcome.succeeded;
                    ScreenSnapshot after = outcome.snapshot;
                    ScreenSnapshot shown = after != null ? acceptSnapshot(connection, after, token, this.phoneHost.readPolicy()) : null;
                    String appLabel = target.label;
                    String logLabel = this.phoneHost.strings().format("phone_log_open_background", "\u540e\u53f0\u5c4f\u6253\u5f00 %1$s",
                            target.identity.packageName);
                    // On success the status is the move confirmation's status, or allowed when
                    // none was needed.
                    String finalStatus = !outcome.succeeded ? "failed" : status;
                    return new OptionSpec(message, failed, shown, appLabel, logLabel, finalStatus);
                }
                return stoppedResult("open");
            }
            return stoppedResult("open");
        }
        Failures.required("Required value was null.");
        return null;
    }

    /**
     * Turns an OptionSpec into the caller's reply. With a log label the step is recorded in the
     * activity log, the status falling back to error for a failed spec and ok otherwise.
     */
    public final ToolOutcome toReply(String tool, TaskOwner token, OptionSpec spec) {
        String logLabel = spec.description;
        if (logLabel != null) {
            ActionLog log = this.activityLog;
            String targetLabel = spec.label;
            String status = spec.details;
            if (status == null) {
                if (spec.enabled) {
                    status = "error";
                } else {
                    status = "ok";
                }
            }
            // ActionLog appends and trims under its deque's own lock, so concurrent replies
            // cannot push the log past capacity.
            log.record(tool, targetLabel, logLabel, status);
        }
        FlowSource interjections = new FlowSource(0);
        interjections.value = EmptyList.INSTANCE;
        // With a token, the ledger callback fills interjections while the token is current; each
        // becomes a quoted line before the reply text.
        if (token != null) {
            actionLedger.runIfCurrent(token, new LedgerCallback(spec, this, token, tool, interjections, 3));
        }
        StringBuilder builder = new StringBuilder();
        for (String line : (List<String>) interjections.value) {
            builder.append("\u7528\u6237\u63d2\u8bdd\uff1a\u300c");
            builder.append(line);
            builder.append("\u300d\n\n");
        }
        builder.append(spec.name);
        ScreenSnapshot snapshot = spec.mode;
        if (snapshot != null) {
            // The snapshot text follows the reply text, separated by a blank line only when the
            // reply text is not empty.
            if (spec.name.length() > 0) {
                builder.append("\n\n");
            }
            builder.append(snapshot.text);
        }
        String text = builder.toString();
        ScreenSnapshot attached = spec.mode;
        byte[] image;
        if (attached != null) {
            image = attached.image;
        } else {
            image = null;
        }
        ToolOutcome reply = new ToolOutcome(text, spec.enabled, image, image != null ? attached.imageMime : null,
                (List) interjections.value, null, null, false);
        // The visual id is set only for a reply that did not fail, on an active token, whose
        // snapshot has an image.
        if (!spec.enabled && token != null && isActive(token)) {
            ScreenSnapshot current = spec.mode;
            reply.visual = current != null && current.image != null ? current.id : null;
        }
        return reply;
    }
}
