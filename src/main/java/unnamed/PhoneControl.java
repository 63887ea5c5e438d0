package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundPreview;
import io.github.taldafen.dsh_app.phone.shell.AndroidShellController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The central controller of the phone agent, one per process ({@link Companion#get}): the phone
 * tasks and their control (status, pause, resume, stop, finish), the session state, the companion
 * sessions allowed to drive the phone, the prompt manager, the privileged background control and
 * its preview, and the listeners of the {@code dsh/phone/events} stream.
 */
public final class PhoneControl {
    /** The controller once created, or null before the first {@link Companion#get}. */
    public static volatile PhoneControl instance;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final PhoneControl get(Context context) {
            PhoneControl control = instance;
            if (control != null) {
                return control;
            }
            synchronized (this) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    instance = new PhoneControl(appContext != null ? appContext : context);
                }
                return instance;
            }
        }

        /** Whether the user turned phone control on (setEnabled). */
        public final boolean isEnabled(Context context) {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
        }
    }

    public static final String PREFS = "dsh_phone";
    public static final String KEY_ENABLED = "enabled";

    public final Context context;
    public final SharedPreferences prefs;
    /** The Flutter side's settings (its shared_preferences file), read where the app's choices matter here. */
    public final SharedPreferences flutterPrefs;
    /** The trace self-check's task store (PhoneControllerTask kind 16); the self-check is not set up yet. */
    public SharedPreferences selfCheckPrefs;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Status and task bookkeeping run here, one at a time. */
    public final ExecutorService workExecutor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "dsh-phone-control"));
    /** Blocking work (trace self-checks, screen reads) runs here, never behind the work executor. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "dsh-phone-io"));
    public final ControlState state = new ControlState();
    public final LoaderTask taskQueue = new LoaderTask();
    public final CompanionSessionSet allowList = new CompanionSessionSet();
    public final ReplayLedger replayStore = new ReplayLedger();
    public final PreferenceKeys preferenceKeys = new PreferenceKeys();
    /** The subscribers of {@code dsh/phone/events}; each gets every status map. */
    public final CopyOnWriteArraySet<Function1> eventListeners = new CopyOnWriteArraySet<>();
    public StatusMapHandler typedFactory;
    public final BackgroundControl backgroundControl;
    public final BackgroundPreview backgroundPreview;
    /** The android_shell tool: its backend, link and running commands. */
    public final AndroidShellController shell;
    public PhonePromptManager promptManager;
    /** The phone's owner that the prompts ask for: the app's own chat unless a task holds it. */
    public final OperationLockManager phoneOwner;
    public CancellationCoordinator outcomeTracker;
    /** The phone tool server the local runtime calls (tools/list, tools/call), while one runs. */
    public PhoneBridge bridge;
    /** Runs the catalogue's tools for the tool server and the companion calls (a PhoneToolEngine over {@link #engine}). */
    public ToolExecutor loader;
    /** The system layer the phone tools launch, list apps and use the clipboard through. */
    public final AppIntentLauncher system;
    /** The phone engine's texts. */
    public final StatsTimer strings;
    /** The journal of what the tools did in each task, which skill learning reads too. */
    public final ActionRecorder journal = new ActionRecorder();
    /** The main screen (through the accessibility service) and the task's background display. */
    public final MainScreenConnection mainScreen;
    public final BackgroundScreenConnection backgroundScreen;
    /** The phone tool engine: runs each tool call under the phone owner's token, its policies and its time limit. */
    public PhoneActionExecutor engine;

    /** A tool answered by the runtime rather than on the phone; none is, so every tool runs here. */
    public static ToolOutcome remoteToolOutput(String tool, Map arguments) {
        return null;
    }
    public ReleaseGuard taskRunner;

    /**
     * Starts a companion's phone tool call of the given generation. The returned task, when
     * resolved, runs the tool through the catalogue's executor (unless the call was cancelled or
     * the run is no longer active) and gives the JSON-RPC response; its timeout (two minutes)
     * answers that the result is unknown. onStarted learns the call id and how to cancel it.
     */
    public final ScreenshotCapturer startSkill(RequestData request, String tool, Map arguments, long generation,
            kotlin.jvm.functions.Function0 activeCheck, kotlin.jvm.functions.Function2 onStarted) {
        ToolExecutor executor = loader;
        if (executor == null || generation != this.generation) {
            throw new IllegalStateException("The phone cannot take this call.");
        }
        LoaderTask task = executor.prepare(request, arguments);
        java.util.concurrent.atomic.AtomicBoolean cancelled = new java.util.concurrent.atomic.AtomicBoolean(false);
        onStarted.invoke(request.callId, (kotlin.jvm.functions.Function0) () -> {
            cancelled.set(true);
            return Unit.INSTANCE;
        });
        kotlin.jvm.functions.Function0 run = () -> {
            ToolOutcome outcome = cancelled.get() || !(Boolean) activeCheck.invoke()
                    ? new ToolOutcome(12, "手机操作已取消。", true)
                    : executor.fetch(task, tool, arguments, false);
            return JsonRpcMessages.resultResponse(JsonRpcMessages.toContentMap(outcome), request.callId);
        };
        kotlin.jvm.functions.Function0 timeoutMs = () -> 120_000L;
        kotlin.jvm.functions.Function0 timedOut = () -> JsonRpcMessages.resultResponse(
                JsonRpcMessages.toContentMap(new ToolOutcome(12, "手机操作结果未知，不能自动重试。", true)), request.callId);
        return new ScreenshotCapturer(run, timeoutMs, timedOut, null);
    }
    /** The agent's recent actions, answered by {@code actionLog}. */
    public final ActionLog actionLog = new ActionLog(200);
    public RunTracker runTracker;
    /** Reports skill runs and revisions; read by the skill request handlers. */
    public SessionReporter reporter;
    /** Moves on with every session reset; companion runs of an older generation are stale. */
    public volatile long generation;
    public boolean backgroundPrepared;
    /** The user's phone policies (setPolicies / getPolicies), kept as JSON under "policies". */
    public volatile PhonePolicies policies;
    /** The sanitizer that screen text passes before it leaves the phone. */
    public final PhonePrivacy privacy = new PhonePrivacy(this);
    /** The journal of tasks that a process death interrupted (acknowledgeTaskInterruption). */
    public final TaskRecordStore taskJournal = new TaskRecordStore(new PhoneControllerTask(this, 12), new TaskCommandHandler(this, 6));
    /** The phone session's state machine: the task the tool server started runs on it, one at a time. */
    public final OperationStateMachine phoneSession = new OperationStateMachine(new TaskCommandHandler(this, 5));
    /** The tasks the tool server's task tool started (TaskCommandHandler kind 2). */
    public final TaskManager taskManager = new TaskManager(this);
    /** Answers the tool server's task calls: starts the task, or refuses past the journal's limit. */
    public final TaskCommandHandler taskDispatch = new TaskCommandHandler(this, 2);
    /** Told each command line the phone task runs (TaskCommandHandler kind 0): the runtime's log. */
    public final Function1 commandListener = line -> {
        DshRuntime runtime = DshRuntime.instance;
        if (runtime != null) {
            runtime.logLine((String) line, "system", (String) line);
        }
        return Unit.INSTANCE;
    };

    public PhoneControl(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.flutterPrefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        this.backgroundControl = BackgroundControl.Companion.get(context);
        this.backgroundPreview = new BackgroundPreview(context,
                new ConnectionListener(1, backgroundControl, BackgroundControl.class, "previewTarget",
                        "previewTarget(J)Lio/github/taldafen/dsh_app/phone/background/BackgroundPreviewTarget;", 0, 14),
                this::isPreviewAllowed,
                this::publishStatusUnit);
        this.shell = new AndroidShellController(context, this::publishStatusUnit);
        this.taskRunner = new ReleaseGuard(this, new SelfCheckLeases());
        this.outcomeTracker = new CancellationCoordinator(taskQueue, (TimedExecutor) new LazyProvider(15).invoke(), null,
                new TaskInvoker(), new PhoneControllerTask(this, 16), null);
        this.outcomeTracker.onChanged = this::publishStatusUnit;
        this.runTracker = new RunTracker();
        this.generation = state.version;
        this.system = new AppIntentLauncher(context);
        this.strings = new StatsTimer(new PhoneStringResolver(this));
        this.mainScreen = new MainScreenConnection(this);
        this.backgroundScreen = new BackgroundScreenConnection(this);
        this.loader = new PhoneToolEngine(this);
        this.bridge = PhoneToolEngine.bridge(this);
        this.bridge.control = this;
        // A thought set for the current task's session shows on the overlay.
        CacheHolder.onChange = new PhoneControllerTask(this, 10);
        this.policies = loadPolicies(prefs.getString("policies", null));
        // Skill learning: the flag skills.list shows and skills.setLearn sets, the draft prompt and its language.
        this.reporter = new SessionReporter(new SkillRunTracker(journal),
                new FunctionReferenceAdapter(0, this, PhoneControl.class, "isLearnEnabled", "isLearnEnabled()Z", 0, 0),
                new TaskCommandHandler(this, 8),
                new PhoneControllerTask(this, 14), new PhoneControllerTask(this, 15), null, null, null);
        // The app's own chat asks its prompts as the owner of the phone; a prompt stays up while
        // phone control is on, and an answer counts as the owner's activity.
        this.phoneOwner = new OperationLockManager(() -> SystemClock.elapsedRealtime(), null, 0);
        this.promptManager = new PhonePromptManager(context, phoneOwner,
                new FunctionReferenceAdapter(0, this, PhoneControl.class, "isPromptEnabled", "isPromptEnabled()Z", 0, 0),
                new FunctionReferenceAdapter(0, this, PhoneControl.class, "isDeviceLocked", "isDeviceLocked()Z", 0, 0),
                new PhoneGate(context, (title, callback) -> showTitledPrompt((String) title, (Function1) callback)),
                (origin, detail) -> openPromptInApp(),
                () -> prefs.getString("policies", null),
                new ActionDispatcher(1, phoneOwner, OperationLockManager.class, "touchLastActive",
                        "touchLastActive(Lunnamed/TaskOwner;)V", 0, 0),
                (taskId, sessionId) -> ownerOfTask((Long) taskId));
        // The engine's ledger is the phone's owner, whose token the prompts check; the call
        // context shows the engine's status on the accessibility overlay.
        this.engine = new PhoneActionExecutor(this, phoneOwner, actionLog, new TimedRunner(), journal, this::showStatusLine);
    }

    /** The engine's status line, on the accessibility overlay while the service is connected. */
    private Unit showStatusLine(Object status) {
        PhoneA11yService service = PhoneA11yService.instance;
        OverlayController overlay = service != null ? service.session : null;
        if (overlay != null) {
            mainHandler.post(() -> overlay.setStatusText((String) status));
        }
        return Unit.INSTANCE;
    }

    /** The user's policies as the engine reads them each time. */
    public final PhonePolicies policies() {
        return policies;
    }

    /** The policies that decide what may be read. */
    public final PhonePolicies readPolicy() {
        return policies;
    }

    /** The gate the engine asks the user through: the prompt manager, while it can reach the user (a notification or the overlay). */
    public final PhonePromptManager gate() {
        android.app.NotificationManager notifications = context.getSystemService(android.app.NotificationManager.class);
        boolean reachable = PhoneA11yService.instance != null || notifications != null && notifications.areNotificationsEnabled();
        return reachable ? promptManager : null;
    }

    public final StatsTimer strings() {
        return strings;
    }

    public final AppIntentLauncher system() {
        return system;
    }

    public final boolean isLocked() {
        return isDeviceLocked();
    }

    public final boolean enabled() {
        return Companion.isEnabled(context);
    }

    public final java.time.ZoneId zoneId() {
        return java.time.ZoneId.systemDefault();
    }

    /** Why the background screen can't be used: its privileged channel is not connected. */
    public final String accessibilityMessage() {
        return io.github.taldafen.dsh_app.phone.background.Reasons.INSTANCE.of("channelDisabled");
    }

    public final AccessibilityState accessibilityState() {
        if (PhoneA11yService.instance != null) {
            return AccessibilityState.CONNECTED;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        return enabled != null && enabled.contains(context.getPackageName()) ? AccessibilityState.ENABLED_NOT_CONNECTED
                : AccessibilityState.DISABLED;
    }

    /** Asks the user, with a notification that opens the system's accessibility settings, to turn the service (back) on. */
    public final void notifyUserToReenable() {
        android.app.NotificationManager manager = context.getSystemService(android.app.NotificationManager.class);
        if (manager == null || !manager.areNotificationsEnabled()) {
            return;
        }
        manager.createNotificationChannel(new android.app.NotificationChannel("dsh-phone-notify", LocaleUtils.getString(context, 2131624309), android.app.NotificationManager.IMPORTANCE_DEFAULT));
        android.app.PendingIntent open = android.app.PendingIntent.getActivity(context, 0, accessibilitySettingsIntent(), android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify("dsh-phone-a11y", 1, new android.app.Notification.Builder(context, "dsh-phone-notify").setSmallIcon(2131165320)
                .setContentTitle("请打开「DSH 手机操控」无障碍服务")
                .setContentIntent(open).setAutoCancel(true).build());
    }

    /** What the reply says about the screen the user is handed: the background display keeps the task's app. */
    public final String screenNote(AppState screen, TaskOwner token) {
        return screen == AppState.BACKGROUND
                ? "任务的应用在后台屏上继续开着；用户在主屏上操作。" : null;
    }

    /** The screen of the kind for the call's token; the main screen only while the accessibility service is connected. */
    public final ScreenConnection screenFor(AppState screen, TaskOwner token) {
        if (screen == AppState.BACKGROUND) {
            return backgroundScreen.forToken(token);
        }
        return PhoneA11yService.instance != null ? mainScreen.forToken(token) : null;
    }

    /** Lets the screen settle after a launch before it is read. */
    public final void settleScreen(long millis) {
        if (millis > 0) {
            SystemClock.sleep(millis);
        }
    }

    /** The stored policies over the defaults; the defaults when none or unreadable are stored. */
    private static PhonePolicies loadPolicies(String json) {
        PhonePolicies defaults = new PhonePolicies();
        if (json == null) {
            return defaults;
        }
        try {
            Object stored = JsonCodec.decode(json);
            return stored instanceof Map ? SettingsParser.parseSettings((Map) stored, defaults) : defaults;
        } catch (RuntimeException e) {
            return defaults;
        }
    }

    /** The user-visible name of an installed app, or null when it is not installed. */
    public final String appLabel(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Retries the cleanup of a task that has ended but is still queued: takes it out of its queue.
     * False when no such ended task is queued.
     */
    public final boolean finishEndedTask(long taskId) {
        PhoneTaskEntry entry = taskQueue.find(taskId);
        PhoneTask task = entry != null ? entry.queue.find(taskId) : null;
        if (task == null || !task.isEnded()) {
            return false;
        }
        taskQueue.remove(entry.queue, task);
        publishStatus();
        return true;
    }

    /** Finished tasks may be learned as skills unless the user turned it off (skills.setLearn). */
    public final boolean isLearnEnabled() {
        return prefs.getBoolean("learnPhoneSkills", prefs.getBoolean("skillSavePrompt", true));
    }

    /** Prompts may be shown while phone control is on. */
    public final boolean isPromptEnabled() {
        return !isSuspended();
    }

    /** A titled prompt goes to the accessibility overlay while the service is connected. */
    private Unit showTitledPrompt(String title, Function1 callback) {
        PhoneA11yService service = PhoneA11yService.instance;
        OverlayController overlay = service != null ? service.session : null;
        if (overlay != null) {
            overlay.runWithTitle(title, callback);
        }
        return Unit.INSTANCE;
    }

    /** Brings the app forward so that its activity can show a prompt; false when it can't start. */
    private Boolean openPromptInApp() {
        try {
            context.startActivity(new Intent(context, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The owner that a prompt about a task asks as: the phone's owner while that task is current. */
    private OperationLockManager ownerOfTask(Long taskId) {
        PhoneTask current = currentTask();
        return current != null && current.id == taskId ? phoneOwner : null;
    }

    /** A task may be previewed while it is the current, unpaused task of its session. */
    public final Boolean isPreviewAllowed(Long taskId) {
        PhoneTaskEntry entry = taskQueue.find(taskId);
        PhoneTask current = entry != null ? entry.queue.current() : null;
        return current != null && current.id == taskId && !current.paused;
    }

    private Unit publishStatusUnit() {
        publishStatus();
        return Unit.INSTANCE;
    }

    /** Hooks the privileged channel's changes to the status stream, once. */
    public static void prepareBackground(PhoneControl control) {
        synchronized (control) {
            if (control.backgroundPrepared) {
                return;
            }
            control.backgroundPrepared = true;
        }
        control.backgroundControl.addListener(new PhoneControllerTask(control, 2));
    }

    /** Whether runner works through the accessibility service this control is connected to. */
    public static boolean isCurrentRunner(AccessibilityActionRunner runner, PhoneControl control) {
        return runner.isActive() && control.isServiceConnected();
    }

    public final boolean isServiceConnected() {
        return PhoneA11yService.instance != null;
    }

    public final boolean hasActiveTask() {
        return !taskQueue.isEmpty();
    }

    /** True while some session's current task runs (is not paused). */
    public final boolean isRunning() {
        for (PhoneTask task : taskQueue.currentTasks()) {
            if (!task.paused) {
                return true;
            }
        }
        return false;
    }

    /** Why the phone can't be used for anything else now: "task" while a task runs, else null. */
    public final String busyReason() {
        return isRunning() ? "task" : null;
    }

    /** The device is locked (a PIN, pattern or password stands before the apps). */
    public final boolean isDeviceLocked() {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        return keyguard != null && keyguard.isDeviceLocked();
    }

    /** Phone control is off (setEnabled false): nothing may act on or read the screen. */
    public final boolean isSuspended() {
        return !Companion.isEnabled(context);
    }

    /** The current task: the app's own first, else the first companion session's. */
    public final PhoneTask currentTask() {
        List<PhoneTask> current = taskQueue.currentTasks();
        return current.isEmpty() ? null : current.get(0);
    }

    /** Queues a new task for the session {@code key} (null: the app's own chat). */
    public final PhoneTask startTask(String key, String app) {
        PhoneTask task = taskQueue.add(key, app, System.currentTimeMillis());
        publishStatus();
        return task;
    }

    /**
     * Pauses or resumes a task that has not ended. True when the task exists, whether or not its
     * pause state changed; a change is published.
     */
    public final boolean pauseTask(long taskId, boolean paused) {
        PhoneTaskEntry entry = taskQueue.find(taskId);
        PhoneTask task = entry != null ? entry.queue.find(taskId) : null;
        if (task == null || task.isEnded()) {
            return false;
        }
        if (task.paused != paused) {
            task.paused = paused;
            publishStatus();
        }
        return true;
    }

    /** Resumes a paused task; false when there is no such task or it is not paused. */
    public final boolean resumeTask(long taskId) {
        PhoneTaskEntry entry = taskQueue.find(taskId);
        PhoneTask task = entry != null ? entry.queue.find(taskId) : null;
        return task != null && task.paused && pauseTask(taskId, false);
    }

    /** Ends the task with the reason shown to the user and takes it out of its queue. */
    public final boolean stopTask(PhoneTaskQueue queue, PhoneTask task, String reason) {
        synchronized (task) {
            if (task.isEnded()) {
                return false;
            }
            task.endReason = reason;
        }
        taskQueue.remove(queue, task);
        TaskEntry entry = taskManager.findByTask(task.id);
        if (entry != null && entry.started) {
            phoneSession.end(task.id, !reason.equals("finished"), false);
        } else if (entry != null) {
            taskManager.complete(entry, new TaskState(task.id, entry.lifecycle, false, true, false, false));
        }
        publishStatus();
        return true;
    }

    /** A task call that is not the replay it names: refused as invalid arguments. */
    public static ScreenshotCapturer notMatchedResult(ToolCallRequest request, PhoneControl control) {
        return new ScreenshotCapturer(() -> JsonRpcMessages.errorResponse(-32602, request.requestId, "Invalid replay arguments"), null, null, null);
    }

    /** Journals a call made under a task's lifecycle; the record, or null when the journal refused it. */
    public final BatchEntry createSession(OperationStateMachine machine, CallToken token) {
        BatchEntry record = taskJournal.createRecord(token.taskId, token.lifecycle);
        return taskJournal.addRecord(record) ? record : null;
    }

    /** While the machine has no task running, the first owned task waiting for it begins, under its lifecycle. */
    public final void activateTaskMachine(OperationStateMachine machine, TaskState state) {
        if (state.valid) {
            return;
        }
        TaskEntry next = null;
        for (TaskEntry entry : taskManager.entries()) {
            if (entry.state == machine && entry.owner != null && !entry.started) {
                next = entry;
                break;
            }
        }
        if (next != null) {
            next.started = true;
            machine.begin(next.task.id, next.lifecycle);
            handToOperator(next);
        }
    }

    /**
     * The task that began is handed to the operator: an invocation of the ready operator client
     * (operatorReady) waits for its steps (operatorStep) while the Dart side works on the goal. Its
     * outcome ends the task; with no operator ready it ends at once as unavailable.
     */
    public final void handToOperator(TaskEntry entry) {
        String id = java.util.UUID.randomUUID().toString();
        OperatorInvocation invocation;
        synchronized (preferenceKeys) {
            MultiPurposeHelper client = preferenceKeys.activeClient;
            invocation = new OperatorInvocation(client, System.currentTimeMillis(), outcome -> operatorEnded(entry, id, (ToolOutcome) outcome));
            entry.invocation = invocation;
            if (client != null) {
                preferenceKeys.invocations.put(id, invocation);
            }
        }
        if (invocation.client == null) {
            invocation.complete(AgentResultMapper.archivedUnavailableResult());
            return;
        }
        new Thread(() -> invocation.runSteps(step -> runOperatorStep(entry, (OperatorStep) step)), "dsh-phone-operator").start();
        LinkedHashMap<String, Object> arguments = new LinkedHashMap<>();
        arguments.put("invocation", id);
        arguments.put("taskId", entry.task.id);
        arguments.put("goal", entry.goal);
        arguments.put("hint", entry.hint);
        invocation.client.invokeOperator(mainHandler, arguments, new ResultCallback5() {
            @Override
            public void success(Object result) {
                Map answer = result instanceof Map ? (Map) result : null;
                Object text = answer != null ? answer.get("text") : null;
                invocation.complete(text instanceof String
                        ? new ToolOutcome(12, (String) text, Boolean.TRUE.equals(answer.get("isError")))
                        : AgentResultMapper.archivedUnavailableResult());
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                invocation.complete(AgentResultMapper.archivedUnavailableResult());
            }

            @Override
            public void notImplemented() {
                invocation.complete(AgentResultMapper.archivedUnavailableResult());
            }
        });
    }

    /** One operator step of the task: the tool runs as the task's own calls do. */
    private ToolOutcome runOperatorStep(TaskEntry entry, OperatorStep step) {
        try {
            return loader.fetch(loader.prepare(entry.owner, step.arguments), step.name, step.arguments, false);
        } catch (RuntimeException e) {
            return new ToolOutcome(12, "\u624b\u673a\u64cd\u4f5c\u7ed3\u679c\u672a\u77e5\uff0c\u4e0d\u80fd\u81ea\u52a8\u91cd\u8bd5\u3002", true);
        }
    }

    /** The task's operator invocation ended: it is forgotten, and the task ends with its outcome (on the work executor). */
    private Unit operatorEnded(TaskEntry entry, String id, ToolOutcome outcome) {
        synchronized (preferenceKeys) {
            preferenceKeys.invocations.remove(id);
        }
        workExecutor.execute(() -> {
            PhoneTaskEntry queued = taskQueue.find(entry.task.id);
            if (queued != null) {
                stopTask(queued.queue, entry.task, outcome.isError ? "cancelled" : "finished");
            }
        });
        return Unit.INSTANCE;
    }

    /** A task's state changed: once it ended, the next waiting task begins; the overlay shows the current task. */
    public final void notifyTaskChanged(OperationStateMachine machine, TaskState state) {
        if (!state.valid) {
            for (TaskEntry entry : taskManager.entries()) {
                new TaskCommandHandler(this, 10).invoke(entry);
            }
        }
        new PhoneControllerTask(this, 10).invoke();
    }

    /** The status goes to the listeners from the work executor. */
    public final void notifyStatusListeners() {
        new PhoneControllerTask(this, 9).invoke();
    }

    /**
     * dsh-go/phone-run-end: the runtime's run of the session ended; the tasks it owns finish.
     */
    public final void runEnded(String sessionId, String runId) {
        for (TaskEntry entry : taskManager.entries()) {
            RequestData owner = entry.owner;
            if (owner != null && owner.sessionId.equals(sessionId) && owner.runId.equals(runId)) {
                PhoneTaskEntry queued = taskQueue.find(entry.task.id);
                if (queued != null) {
                    stopTask(queued.queue, entry.task, "finished");
                }
            }
        }
    }

    /** Ends every task and starts a new session: a fresh state token and the next generation. */
    public final void resetSession(String reason) {
        for (PhoneTaskEntry entry : taskQueue.tasks()) {
            for (PhoneTask task : entry.queue.snapshot()) {
                stopTask(entry.queue, task, reason != null ? reason : "reset");
            }
        }
        generation = state.reset();
        publishStatus();
    }

    /**
     * Where the notification's "back" action returns: the chat of the app's own task, or for a
     * companion session's task the companion screen (dshgo://open/companion, as the widget opens it).
     */
    public final Intent backTarget(long taskId) {
        PhoneTaskEntry entry = taskQueue.find(taskId);
        if (entry != null && entry.key != null) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("dshgo://open/companion")).setPackage(context.getPackageName());
        }
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the activity of {@code target} in a new task; false when there is none or it can't start. */
    public final boolean navigate(Intent target, Bundle options) {
        if (target == null) {
            return false;
        }
        try {
            context.startActivity(new Intent(target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Opens an app: its activity {@code activity} when named, else its launch intent. False when
     * the package is null or has no such activity.
     */
    /**
     * The accessibility probe's navigation-material request {@code seq}: on the work thread, a
     * detailed observation of the screen with its image, handed to listener.
     */
    public final void handleRequest(PhoneOperations controller, int seq, Function1 listener) {
        workExecutor.execute(() -> listener.invoke(controller.observe(true, true)));
    }

    public final boolean openApp(String packageName, String activity) {
        if (packageName == null) {
            return false;
        }
        Intent intent = activity != null
                ? new Intent(Intent.ACTION_MAIN).setClassName(packageName, activity)
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        return navigate(intent, null);
    }

    /** Drops the preview consumer registered under {@code key} (all stay when null) and re-checks the preview. */
    public final void cancelPreview(Object key) {
        if (key != null) {
            mainHandler.post(() -> backgroundPreview.removeConsumer(key));
        }
        backgroundPreview.refresh();
    }

    /**
     * A tool activated for its owner: while that owner is still current on the operation lock, a
     * hold starts there, named after the tool, and the lock's listeners are told.
     */
    public final Object applyTask(OperationLockManager lockManager, TaskOwner activationResult, String tool) {
        lockManager.renewAndNotify(activationResult, tool);
        return Unit.INSTANCE;
    }

    public final Intent accessibilitySettingsIntent() {
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public final void refreshBackground() {
        backgroundPreview.refresh();
        publishStatus();
    }

    /** The status that {@code status} answers and {@code dsh/phone/events} streams. */
    public final Map<String, Object> status() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("enabled", Companion.isEnabled(context));
        map.put("serviceConnected", isServiceConnected());
        ArrayList<Object> tasks = new ArrayList<>();
        for (PhoneTaskEntry entry : taskQueue.tasks()) {
            for (PhoneTask task : entry.queue.snapshot()) {
                tasks.add(task.toMap());
            }
        }
        map.put("tasks", tasks);
        PhoneTask current = currentTask();
        map.put("currentTaskId", current != null ? current.id : null);
        map.put("companionSessions", new ArrayList<>(allowList.ids));
        map.put("generation", generation);
        synchronized (taskJournal.lock) {
            taskJournal.ensureLoaded();
        }
        map.put("taskInterruption", taskJournal.status);
        // The trace self-check's current or last run, which publishStatus reports as it goes.
        map.put("traceSelfCheck", outcomeTracker.read(null));
        return map;
    }

    /** Sends the status to every event listener on the main thread. */
    public final void publishStatus() {
        Map<String, Object> status = status();
        mainHandler.post(() -> {
            for (Function1 listener : eventListeners) {
                listener.invoke(status);
            }
        });
    }
}
