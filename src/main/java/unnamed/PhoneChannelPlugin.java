/*
 * Routes calls on the "dsh/phone" method channel to a PhoneControl taken from its factory at
 * engine attach, and serves the "dsh/phone/events" status stream and the "dsh/phone/preview"
 * stream. Each call is first offered to the CompanionRouter. The rest are answered inline after
 * argument checks, or queued through runAsync on one of two single-thread executors, with the
 * PluginResult handed to the queued work. Engine attach must come before any call, since it sets
 * control, the router and a fresh sessionToken; activity attach then binds the activity to that
 * token and registers the preview consumer. Calls that must not outlive a session capture
 * sessionToken when dispatched and pass it to the work they queue.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundPreview;
import io.github.taldafen.dsh_app.phone.background.PrivilegedActionGate;
import io.github.taldafen.dsh_app.phone.background.PrivilegedKeepState;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

/**
 * Implements the engine, activity, method-call, stream and configuration-change callbacks in one
 * object, so every callback works on the same fields below.
 */
public final class PhoneChannelPlugin implements
    EnginePlugin,
    ActivityBindingListener,
    MethodHandler,
    EventStreamHandler,
    ActivityConfigListener {
  /**
   * Name of the method channel registered at engine attach; the two stream channels are registered
   * under their own literal names.
   */
  private static final String METHOD_CHANNEL = "dsh/phone";
  /**
   * Full-match pattern for the id accepted by inspectSkillReplay: "phone-task-" followed by
   * exactly 32 lowercase hex digits, so an id with uppercase hex or only 31 digits is rejected as
   * invalid.
   */
  private static final String SKILL_INVOCATION_PATTERN = "phone-task-[a-f0-9]{32}";

  /**
   * Preview consumer id; registerPreviewConsumer registers nothing while this or previewSink is
   * null.
   */
  public Long consumerId;
  public ChannelSink previewSink;
  public Context appContext;
  public PhoneControl control;
  public CompanionRouter companionDispatcher;
  public CompanionScreenBridge companionScreen;
  public ActivityBinding activityBinding;
  public ListenerHandle eventSubscription;
  /**
   * Set true on engine attach and false on engine detach; onNewIntent, presentPrompt,
   * inspectSkillReplay and registerPreviewConsumer refuse work while it is false.
   */
  public volatile boolean attached;
  /**
   * Built at engine attach from the token store's replay owner; handlers read it once into a
   * local, so a concurrent replacement cannot change it partway through a call.
   */
  public volatile SkillReplayState skillReplayState;
  /**
   * Identity key under which this plugin's preview consumer is added and later removed.
   */
  public final Object consumerKey = new Object();
  public final ActivityLifecycleListener activityLifecycleCallbacks = new ActivityLifecycleListener(3, this);
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Both executors are single-threaded, so work queued on one runs strictly in submission order
   * and a slow task delays every later call routed to that executor. runAsync picks
   * priorityExecutor when background is true and taskExecutor otherwise.
   */
  public final ExecutorService taskExecutor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(24));
  public final ExecutorService priorityExecutor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(25));
  /**
   * Replaced with a new object at every engine attach, so work that captured an older token can be
   * told apart from work of the current attach.
   */
  public volatile Object sessionToken = new Object();
  public Object spareToken = new Object();
  /**
   * Source of the selection and snapshot values that privileged handlers wrap in GateCheck objects
   * before queuing their work.
   */
  public final PrivilegedActionGate actionGate = new PrivilegedActionGate();

  /**
   * Queues the operation on taskExecutor; the same as calling runAsync with background false.
   */
  public static void runOnTaskExecutor(PhoneChannelPlugin plugin, PluginResult result, Function0 operation) {
    plugin.runAsync(result, false, operation);
  }

  /**
   * Builds the {kind: "rejected", reason} reply used by the skill replay handlers, with reasons
   * such as "stale", "invalid" or "unavailable".
   */
  public static Map rejectedResult(String reason) {
    return MapOps.mapOf(new KeyValue("kind", "rejected"), new KeyValue("reason", reason));
  }

  /**
   * Accepts only a positive Integer or Long "taskId": 7 gives 7L, while 0, -3, the String "7" or a
   * missing argument give null. An Integer is widened to long before the positivity check.
   */
  public static Long parseTaskId(ChannelCall call) {
    Object value = call.argument("taskId");
    if (value instanceof Integer) {
      long id = ((Number) value).intValue();
      if (id > 0L) {
        return id;
      }
    } else if (value instanceof Long) {
      return ((Number) value).longValue() <= 0L ? null : (Long) value;
    }
    return null;
  }

  @Override
  public final void onAttachedToEngine(EnginePluginBinding binding) {
    // Order matters: control and the CompanionRouter are set before the method channel handler is
    // installed below, because onMethodCall uses both before anything else.
    Context context = binding.applicationContext;
    appContext = context;
    TokenStore tokenStore = (control = PhoneControl.FACTORY.get(context)).tokenStore;
    SkillReplayState replayState;
    // The replay owner is read under the token store's monitor, the same lock inspectSkillReplay
    // holds when it reads the generation.
    synchronized (tokenStore) {
      replayState = new SkillReplayState(4, tokenStore.replayOwner);
    }
    skillReplayState = replayState;
    ((Application) appContext).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    // A fresh token makes every token captured during an earlier attach compare unequal from here
    // on.
    sessionToken = new Object();
    attached = true;
    companionDispatcher = new CompanionRouter(
        control,
        mainHandler,
        taskExecutor,
        priorityExecutor,
        new PluginTask(this, 0)
    );
    // Any kept background channel is restored before the channels are opened.
    control.backgroundControl.restoreKeptChannel();
    new CallChannel(binding.messenger, METHOD_CHANNEL).setHandler(this);
    companionScreen = new CompanionScreenBridge(appContext, control, binding.messenger);
    new StreamChannel(binding.messenger, "dsh/phone/events").setStreamHandler(this);
    new StreamChannel(binding.messenger, "dsh/phone/preview").setStreamHandler(new PreviewStreamHandler(12, this));
  }

  /**
   * Only unregisters the lifecycle callbacks and clears attached; the other fields keep their
   * values, and the handlers that check attached answer stale or unavailable from then on.
   */
  public final void onDetachedFromEngine(EnginePluginBinding binding) {
    ((Application) appContext).unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    attached = false;
  }

  @Override
  public final void onAttachedToActivity(ActivityBinding binding) {
    // Registers for new intents, binds the activity to the current session token, then lets
    // phoneCore handle the launching intent in case it came from a notification. The preview
    // consumer is added last because registerPreviewConsumer needs activityBinding set.
    activityBinding = binding;
    EngineActivityBinding engineBinding = (EngineActivityBinding) binding;
    engineBinding.newIntentListeners.add(this);
    control.phoneCore.bindActivity(sessionToken, engineBinding.activity);
    Intent intent = engineBinding.activity.getIntent();
    control.phoneCore.handleNotificationIntent(intent);
    registerPreviewConsumer();
  }

  @Override
  public final void onDetachedFromActivityForConfigChanges() {
    // A configuration change goes through the same full detach and reattach as a normal activity
    // switch.
    onDetachedFromActivity();
  }

  @Override
  public final void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
    onAttachedToActivity(binding);
  }

  @Override
  public final void onDetachedFromActivity() {
    // Undoes onAttachedToActivity: removes the preview consumer by consumerKey, drops the intent
    // listener and unbinds the activity from the session token by binding null.
    control.backgroundPreview.removeConsumer(consumerKey);
    ActivityBinding binding = activityBinding;
    if (binding != null) {
      ((EngineActivityBinding) binding).removeOnNewIntentListener(this);
    }
    control.phoneCore.bindActivity(sessionToken, null);
    activityBinding = null;
  }

  @Override
  public final boolean onNewIntent(Intent intent) {
    // Intents are only consumed while the plugin is attached to an engine.
    if (attached) {
      // Returns true only when phoneCore reports that it consumed the intent, so other listeners
      // still see the rest.
      if (control.phoneCore.handleNotificationIntent(intent)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void onMethodCall(ChannelCall call, MethodResult raw) {
    // The router gets the first chance; when it handles the call, nothing below runs, including
    // the status notification after the switch.
    PluginResult result = (PluginResult) raw;
    if (companionDispatcher.dispatch(call, result)) {
      return;
    }
    switch (call.method) {
      case "cancelPrompt": {
        String requestId = (String) call.argument("requestId");
        // Only a requestId of 1 to 200 characters reaches phoneCore; an empty, longer or missing
        // id answers false at once.
        boolean cancelled = requestId != null
            && requestId.length() >= 1
            && requestId.length() < 201
            && control.phoneCore.cancelPrompt(requestId);
        result.success(cancelled);
        break;
      }
      case "companionScreenState": {
        Object rawArguments = call.arguments;
        // Arguments that are not a map are passed as null, and the bridge decides what to answer.
        result.success(companionScreen.handleCommand(rawArguments instanceof Map ? (Map) rawArguments : null));
        break;
      }
      case "setPolicies":
        runOnTaskExecutor(this, result, new CallTask(this, call, 1));
        break;
      case "getPolicies":
        runOnTaskExecutor(this, result, new PluginTask(this, 6));
        break;
      case "retryTaskInterruptionStorage":
        runOnTaskExecutor(this, result, new PluginTask(this, 11));
        break;
      case "discardSkillReplay": {
        Object rawArguments = call.arguments;
        Map arguments = rawArguments instanceof Map ? (Map) rawArguments : null;
        Object invocation = arguments != null ? arguments.get("invocation") : null;
        String invocationId = invocation instanceof String ? (String) invocation : null;
        SkillReplayState replayState = skillReplayState;
        // A discard happens only when the arguments are exactly {invocation: String}. The reply is
        // the stale rejection either way, so the caller cannot tell whether anything was
        // discarded.
        if (replayState != null
            && Objects.equals(arguments != null ? arguments.keySet() : null, SetOps.setOf("invocation"))
            && invocationId != null) {
          control.sealedTasks.discard(replayState, invocationId);
        }
        result.success(rejectedResult("stale"));
        break;
      }
      case "setOverlayPrefs": {
        Object rawArguments = call.arguments;
        result.success(OverlayController.update(appContext, rawArguments instanceof Map ? (Map) rawArguments : null).toMap());
        break;
      }
      case "openAccessibilitySettings":
        result.success(launchIntent(control.buildA11yIntent()));
        break;
      case "inspectSkillReplay":
        inspectSkillReplay(call, result);
        break;
      case "prepareRoot": {
        // The gate selection is taken on this thread, before pending background work is cancelled
        // and the task is queued, and the GateCheck that wraps it travels with the queued task.
        long rootSelection = actionGate.select();
        GateCheck rootPreparationAllowed = new GateCheck(2, rootSelection, this);
        control.backgroundControl.cancelUnwantedPending();
        runOnTaskExecutor(this, result, new GatedTask(rootPreparationAllowed, this, 0));
        break;
      }
      case "skills.restore":
      case "skills.list":
      case "skills.save":
      case "skills.setEnabled":
      case "skills.discard":
      case "skills.accept":
      case "skills.delete":
      case "skills.setLearn":
      case "skills.get":
        // Every skill RPC is forwarded with its method name and raw arguments, and ResultCallback
        // answers result when control completes.
        control.invokeRpc(call.method, call.arguments, new ResultCallback(this, result, 2));
        break;
      case "adbPair":
        runOnTaskExecutor(this, result, new CallTask(call, this, 0));
        break;
      case "androidShellStatus":
        // Shell status runs on priorityExecutor, so it does not wait behind work already queued on
        // taskExecutor.
        runAsync(result, true, new PluginTask(this, 7));
        break;
      case "systemIsland":
        runOnTaskExecutor(this, result, new PluginTask(this, 8));
        break;
      case "status": {
        ResultCallback callback = new ResultCallback(this, result, 1);
        // Status is computed on control's own scheduler rather than on either plugin executor.
        control.scheduler.execute(new ControlRunnable(control, callback, 13));
        break;
      }
      case "appInfo":
        runOnTaskExecutor(this, result, new CallTask(this, call, 3));
        break;
      case "acknowledgeTaskInterruption":
        runOnTaskExecutor(this, result, new CallTask(call, this, 4));
        break;
      case "adbConnect": {
        // adbConnect takes a gate snapshot rather than a selection; like the other gated handlers,
        // it captures the value before queuing.
        long adbSnapshot = actionGate.snapshot();
        GateCheck adbConnectAllowed = new GateCheck(2, adbSnapshot, this);
        runAsync(result, false, new TripleArgTask(this, call, adbConnectAllowed, 28));
        break;
      }
      case "resumeTask": {
        Long taskId = parseTaskId(call);
        // An invalid or missing id answers false without calling control.
        result.success(taskId != null && control.resumeTask(taskId.longValue()));
        break;
      }
      case "setBackgroundPreview":
        // Only Boolean true enables; a missing value or the String "true" disables.
        result.success(control.backgroundPreview.setEnabled(Objects.equals(call.argument("enabled"), Boolean.TRUE)));
        break;
      case "androidShellRequestPermission":
        runAsync(result, false, new PluginTask(this, 9));
        break;
      case "presentPrompt": {
        // The token is captured before parsing, so the session check and the callback handed to
        // phoneCore stay bound to this attach even if a later engine attach replaces sessionToken.
        Object promptSessionToken = sessionToken;
        Object rawPrompt = call.arguments;
        PhoneRequest request = PhoneRequestParser.parse(rawPrompt instanceof Map ? (Map) rawPrompt : null);
        // A detached plugin answers stale before an invalid request can answer invalid; both
        // replies carry the UNAVAILABLE decision and the NONE presented state.
        if (!attached) {
          result.success(MapOps.mapOf(
              new KeyValue("decision", PromptDecision.UNAVAILABLE.value()),
              new KeyValue("presented", PresentedState.NONE.value()),
              new KeyValue("reason", "stale")));
        } else if (request == null) {
          result.success(MapOps.mapOf(
              new KeyValue("decision", PromptDecision.UNAVAILABLE.value()),
              new KeyValue("presented", PresentedState.NONE.value()),
              new KeyValue("reason", "invalid")));
        } else {
          control.phoneCore.handleRequest(
              request,
              promptSessionToken,
              new SessionCheck(this, promptSessionToken, 0),
              new PromptCallback(this, promptSessionToken, result, 8)
          );
        }
        break;
      }
      case "setBackgroundViewport":
        runAsync(result, true, new CallTask(call, this, 7));
        break;
      case "prepareSkillReplay":
        prepareSkillReplay(call, result);
        break;
      case "setCompanionSessions": {
        Object rawArguments = call.arguments;
        Map arguments = rawArguments instanceof Map ? (Map) rawArguments : null;
        result.success(control.setCompanionSessions(arguments != null ? arguments.get("ids") : null));
        break;
      }
      case "setBackgroundKeep": {
        // A missing mode becomes the empty string. changeKeep returns the ticket to act on and the
        // resolved mode; a null ticket means the call is answered at once with keepFailure for
        // that mode.
        String requestedMode = (String) call.argument("mode");
        if (requestedMode == null) {
          requestedMode = "";
        }
        boolean keep = Objects.equals(call.argument("enabled"), Boolean.TRUE);
        // Any running self-check is interrupted before the keep state changes.
        control.selfCheck.interrupt(null);
        KeyValue change = control.backgroundControl.changeKeep$android_app_arm64Release(requestedMode, keep);
        PrivilegedKeepState.Ticket ticket = (PrivilegedKeepState.Ticket) change.first;
        String mode = (String) change.second;
        if (ticket == null) {
          BackgroundControl backgroundControl = control.backgroundControl;
          result.success(backgroundControl.keepFailure$android_app_arm64Release(mode));
        } else {
          // Applying the ticket runs on priorityExecutor, which then answers result.
          runAsync(result, true, new PluginAction(this, ticket, 6));
        }
        break;
      }
      case "setBackgroundMode": {
        // A missing mode is treated as "off". A keep ticket cleared for the new mode is released
        // on priorityExecutor, root selection is cancelled for every mode except "root", and the
        // mode change itself is queued on taskExecutor with the gate check taken here.
        String mode = (String) call.argument("mode");
        if (mode == null) {
          mode = "off";
        }
        control.selfCheck.interrupt(null);
        long modeSelection = actionGate.select();
        GateCheck modeAllowed = new GateCheck(2, modeSelection, this);
        PrivilegedKeepState.Ticket cleared = control.backgroundControl.clearKeepForMode$android_app_arm64Release(mode);
        if (cleared != null) {
          priorityExecutor.execute(new KeepRelease(this, cleared, 1));
        }
        if (!mode.equals("root")) {
          control.backgroundControl.cancelRootSelection();
        }
        runAsync(result, false, new GatedModeTask(modeAllowed, this, mode, 0));
        break;
      }
      case "actionLog": {
        RecordHolder log = control.actionLog;
        // Newest entries come first: the deque is reversed and cut to the limit clamped into
        // 0..log.limit, default 100. With log.limit 200, a limit of 500 yields at most 200 entries
        // and a limit of -1 yields an empty list.
        Integer limit = (Integer) call.argument("limit");
        int count = limit != null ? limit.intValue() : 100;
        ArrayList entries;
        // Entries are copied into new maps while the deque's monitor is held, so the reply is a
        // separate list that later log writes do not change.
        synchronized ((EntryDeque) log.entries) {
          Iterable newest = ListOps.take(
              ListOps.reversed((EntryDeque) log.entries),
              NumberBounds.coerceIn(count, 0, log.limit));
          entries = new ArrayList<>(IterableSizes.sizeOrDefault(newest));
          Iterator iterator = newest.iterator();
          while (iterator.hasNext()) {
            ActionLogEntry entry = (ActionLogEntry) iterator.next();
            entries.add(MapOps.mutableMapOf(
                new KeyValue("time", entry.time),
                new KeyValue("tool", entry.tool),
                new KeyValue("app", entry.app),
                new KeyValue("summary", entry.summary),
                new KeyValue("decision", entry.decision)));
          }
        }
        result.success(entries);
        break;
      }
      case "overlayPrefs": {
        SharedPreferences preferences = appContext.getSharedPreferences("dsh_phone_overlay", 0);
        result.success(OverlayController.load(preferences).toMap());
        break;
      }
      case "androidShellStartPairing":
        runAsync(result, false, new PluginTask(this, 10));
        break;
      case "retryTaskCleanup":
        runAsync(result, false, new CallTask(this, call, 2));
        break;
      case "setPhoneThought": {
        // A session id outside 1..200 characters is treated as absent, and the call then answers
        // false without touching the thoughts.
        String sessionId = (String) call.argument("sessionId");
        if (sessionId != null) {
          int length = sessionId.length();
          if (1 > length || length >= 201) {
            sessionId = null;
          }
        }
        if (sessionId != null) {
          String text = (String) call.argument("text");
          String thought = null;
          if (text != null) {
            // Text is trimmed and cut to 600 characters; empty or missing text removes the
            // session's thought instead of storing one.
            String trimmed = Texts.trim(text).toString();
            if (trimmed.length() > 0) {
              thought = Texts.take(600, trimmed);
            }
          }
          // changed is true when a thought is removed or a different one is stored; writing the
          // same text again does not fire onChange.
          boolean changed = thought == null
              ? CompanionChrome.thoughts.remove(sessionId) != null
              : !Objects.equals(CompanionChrome.thoughts.put(sessionId, thought), thought);
          ConcurrentHashMap thoughts = CompanionChrome.thoughts;
          // Keep at most eight thoughts, never evicting the one just written.
          if (thoughts.size() > 8) {
            ArrayList others = new ArrayList<>();
            for (Object key : ((AbstractMap) thoughts).keySet()) {
              if (!Objects.equals((String) key, sessionId)) {
                others.add(key);
              }
            }
            // With 10 entries, two keys other than sessionId are removed, taken in the map's key
            // iteration order, which for a ConcurrentHashMap is not insertion order.
            Iterator iterator = ListOps.take(others, thoughts.size() - 8).iterator();
            while (iterator.hasNext()) {
              thoughts.remove((String) iterator.next());
            }
          }
          if (changed) {
            ChangeCallback onChange = CompanionChrome.onChange;
            if (onChange != null) {
              onChange.invoke();
            }
          }
        }
        result.success(sessionId != null);
        break;
      }
      case "pauseTask": {
        Long taskId = parseTaskId(call);
        // The paused flag is true only for Boolean true; any other value passes false along with
        // the parsed id.
        boolean paused = taskId != null
            && control.pauseTask(taskId.longValue(), Objects.equals(call.argument("paused"), Boolean.TRUE));
        result.success(paused);
        break;
      }
      case "androidShellPair": {
        Object rawArguments = call.arguments;
        Map arguments = rawArguments instanceof Map ? (Map) rawArguments : null;
        Object rawCode = arguments != null ? arguments.get("code") : null;
        String code = rawCode instanceof String ? (String) rawCode : null;
        Object rawPort = arguments != null ? arguments.get("port") : null;
        Integer port = rawPort instanceof Integer ? (Integer) rawPort : null;
        // Valid only for a map whose keys all lie in {code, port}, with a String code and a port
        // that is absent, null or an Integer. {code: "123456"} passes; a String port such as
        // "5555", or any extra key, answers invalidArguments.
        boolean valid = false;
        if (arguments != null) {
          boolean knownKeys = true;
          for (Object key : arguments.keySet()) {
            if (!ListOps.contains(ArrayOps.toSet(new String[]{"code", "port"}), key)) {
              knownKeys = false;
              break;
            }
          }
          valid = knownKeys && code != null && (arguments.get("port") == null || port != null);
        }
        if (valid) {
          runAsync(result, false, new ArgsTask(this, code, port, 0));
        } else {
          result.success(MapOps.mapOf(new KeyValue("ok", Boolean.FALSE), new KeyValue("errorCode", "invalidArguments")));
        }
        break;
      }
      case "androidShellStop":
        // Cancels shell work on this thread and answers true without waiting for anything.
        control.androidShell.cancelAll();
        result.success(Boolean.TRUE);
        break;
      case "finishTask": {
        // Arguments are normalised here and the finish runs on taskExecutor, which then answers
        // result. taskId follows the parseTaskId rules, an empty sessionId becomes null, and
        // appOnly true clears only the target session. generation accepts any Integer or Long,
        // including zero or negative values.
        Object finishSessionToken = sessionToken;
        Object rawTaskId = call.argument("taskId");
        Long taskId;
        if (rawTaskId instanceof Integer) {
          taskId = (long) ((Number) rawTaskId).intValue();
        } else if (rawTaskId instanceof Long) {
          taskId = (Long) rawTaskId;
        } else {
          taskId = null;
        }
        if (taskId == null || taskId.longValue() <= 0L) {
          taskId = null;
        }
        String sessionId = (String) call.argument("sessionId");
        if (sessionId == null || sessionId.length() <= 0) {
          sessionId = null;
        }
        String host = (String) call.argument("host");
        String targetSessionId = Objects.equals(call.argument("appOnly"), Boolean.TRUE) ? null : sessionId;
        boolean reopen = Objects.equals(call.argument("reopen"), Boolean.TRUE);
        String runId = (String) call.argument("runId");
        Object rawGeneration = call.argument("generation");
        Long generation;
        if (rawGeneration instanceof Integer) {
          generation = (long) ((Number) rawGeneration).intValue();
        } else {
          generation = rawGeneration instanceof Long ? (Long) rawGeneration : null;
        }
        taskExecutor.execute(new FinishTaskRunnable(
            this, finishSessionToken, taskId, sessionId, result, runId, generation, reopen, targetSessionId, host));
        break;
      }
      case "phoneSelfCheckStatus":
      case "cancelPhoneSelfCheck":
      case "startPhoneSelfCheck":
        handleSelfCheck(call, result);
        break;
      case "companionScreenSample":
        runAsync(result, false, new CallTask(this, call, 5));
        break;
      case "setEnabled": {
        // Disabling first stops the self-check, calls actionGate.select(), clears the keep state
        // and releases its ticket on priorityExecutor, and cancels root selection, all before any
        // result work is queued.
        boolean enabled = Objects.equals(call.argument("enabled"), Boolean.TRUE);
        if (!enabled) {
          control.selfCheck.interrupt(null);
          actionGate.select();
          PrivilegedKeepState.Ticket ticket = control.backgroundControl.clearKeep$android_app_arm64Release();
          priorityExecutor.execute(new KeepRelease(this, ticket, 0));
          control.backgroundControl.cancelRootSelection();
        }
        if (enabled) {
          // Enabling is a single task on taskExecutor.
          runAsync(result, false, new PluginTask(this, 1));
        } else {
          Executor priority = priorityExecutor;
          Executor tasks = taskExecutor;
          PluginTask release = new PluginTask(this, 2);
          PluginTask reset = new PluginTask(this, 3);
          ResultCallback callback = new ResultCallback(this, result, 0);
          // The release runs on the priority executor; the reset waits for it on the task executor.
          FutureTask releaseTask = new FutureTask<>(new CallableAdapter(4, release));
          priority.execute(releaseTask);
          tasks.execute(new ResultRunnable(callback, releaseTask, reset, 2));
        }
        break;
      }
      case "requestShizukuPermission": {
        // The gate snapshot is taken before queuing, and the requested provider, possibly null, is
        // passed to the gated task unchecked.
        long shizukuSnapshot = actionGate.snapshot();
        GateCheck shizukuAllowed = new GateCheck(2, shizukuSnapshot, this);
        String provider = (String) call.argument("provider");
        runAsync(result, false, new GatedModeTask(shizukuAllowed, this, provider, 1));
        break;
      }
      case "openAppDetails": {
        // Opens the system app-details screen for this package; launchIntent reports false if
        // starting it throws.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
            Uri.parse("package:" + control.appContext.getPackageName())).addFlags(268435456);
        result.success(launchIntent(intent));
        break;
      }
      case "configureAndroidShell": {
        Object rawArguments = call.arguments;
        Map arguments = rawArguments instanceof Map ? (Map) rawArguments : null;
        Object rawEnabled = arguments != null ? arguments.get("enabled") : null;
        Boolean enabled = rawEnabled instanceof Boolean ? (Boolean) rawEnabled : null;
        Object rawBackend = arguments != null ? arguments.get("backend") : null;
        String backend = rawBackend instanceof String ? (String) rawBackend : null;
        // Requires exactly the keys {enabled, backend}, a Boolean enabled and a backend of
        // "shizuku" or "adb". Enabling also needs HostAccess.isShellEnabled, otherwise errorCode
        // "disabled"; disabling skips that check. Accepted changes are queued on priorityExecutor.
        if (Objects.equals(arguments != null ? arguments.keySet() : null, ArrayOps.toSet(new String[]{"enabled", "backend"}))
            && enabled != null
            && ListOps.contains(ArrayOps.toSet(new String[]{"shizuku", "adb"}), backend)) {
          if (enabled && !HostAccess.isShellEnabled(control.appContext)) {
            result.success(MapOps.mapOf(new KeyValue("ok", Boolean.FALSE), new KeyValue("errorCode", "disabled")));
          } else {
            runAsync(result, true, new TripleArgTask(this, enabled, backend, 29));
          }
        } else {
          result.success(MapOps.mapOf(new KeyValue("ok", Boolean.FALSE), new KeyValue("errorCode", "invalidArguments")));
        }
        break;
      }
      case "testScreen":
        runAsync(result, false, new PluginTask(this, 4));
        break;
      case "stopTask": {
        boolean stopped = false;
        // An absent taskId selects the first task without a bound session; a present but invalid
        // taskId answers false without searching.
        if (!call.hasArgument("taskId") || parseTaskId(call) != null) {
          Long taskId = parseTaskId(call);
          TaskManager taskManager = control.taskManager;
          RunningTask task = null;
          if (taskId == null) {
            // Without an id, stop the first task that has no bound session.
            Iterator iterator = taskManager.tasks().iterator();
            while (iterator.hasNext()) {
              RunningTask candidate = (RunningTask) iterator.next();
              if (candidate.boundSession == null) {
                task = candidate;
                break;
              }
            }
          } else {
            task = taskManager.find(taskId);
          }
          if (task != null) {
            TaskSnapshot snapshot = task.session.snapshot();
            // The task's snapshot must still carry the requested id, so a task whose session now
            // reports another id is left running. The stop is given a fixed user-stop reason text.
            if (taskId == null || snapshot.taskId == taskId.longValue()) {
              stopped = taskManager.stop(task, new ArgsTask(task, snapshot, "用户在 App 里停止", 6));
            }
          }
        }
        result.success(stopped);
        break;
      }
      case "adbStartPairing":
        runAsync(result, false, new PluginTask(this, 5));
        break;
      case "setBackgroundParallelLimit":
        runAsync(result, true, new CallTask(call, this, 6));
        break;
      case "androidShellConnect": {
        Object rawArguments = call.arguments;
        Map arguments = rawArguments instanceof Map ? (Map) rawArguments : null;
        Object rawPort = arguments != null ? arguments.get("port") : null;
        Integer port = rawPort instanceof Integer ? (Integer) rawPort : null;
        boolean valid;
        // No arguments at all is valid with a null port, and so is an empty map. Any key other
        // than port, a non-Integer port value, or non-map arguments answer invalidArguments.
        if (call.arguments == null) {
          valid = true;
        } else if (arguments != null) {
          boolean onlyPort = true;
          for (Object key : arguments.keySet()) {
            if (!Objects.equals(key, "port")) {
              onlyPort = false;
              break;
            }
          }
          valid = onlyPort && (arguments.get("port") == null || port != null);
        } else {
          valid = false;
        }
        if (valid) {
          runAsync(result, false, new PluginAction(this, port, 4));
        } else {
          result.success(MapOps.mapOf(new KeyValue("ok", Boolean.FALSE), new KeyValue("errorCode", "invalidArguments")));
        }
        break;
      }
      case "grantSecureSettings": {
        // The gate snapshot is taken before queuing, and the grant runs on taskExecutor behind
        // that check.
        long grantSnapshot = actionGate.snapshot();
        GateCheck grantAllowed = new GateCheck(2, grantSnapshot, this);
        runAsync(result, false, new GatedTask(grantAllowed, this, 1));
        break;
      }
      default:
        // An unknown method answers notImplemented, then still reaches the check below, which
        // ignores it.
        result.notImplemented();
    }
    // These three methods notify status listeners on this thread right after dispatch, so
    // listeners can hear of the call before its queued work has finished.
    if ("setBackgroundMode".equals(call.method) || "adbConnect".equals(call.method) || "requestShizukuPermission".equals(call.method)) {
      control.notifyStatusListeners();
    }
  }

  public final void handleSelfCheck(ChannelCall call, PluginResult result) {
    // Protocol version: only an Integer v equal to 1 passes.
    Integer version = 1;
    Object checkSessionToken = this.sessionToken;
    SessionCheck sessionCheck = new SessionCheck(this, checkSessionToken, 1);
    // A stale session answers RETIRED before the arguments are checked at all.
    boolean active = (Boolean) sessionCheck.invoke();
    if (!active) {
      result.success(control.selfCheck.statusFor(SelfCheckOutcome.RETIRED));
      return;
    }
    Object rawSelfCheckArguments = call.arguments;
    Map selfCheckArguments = rawSelfCheckArguments instanceof Map ? (Map) rawSelfCheckArguments : null;
    String method = call.method;
    boolean shapeValid;
    // Shapes per method: status takes no arguments; start takes {v} or {v, profile} with a
    // parsable profile, because && binds tighter than || in that condition; cancel takes exactly
    // {v, runHandle} with a String handle. {v: 1} starts with the default profile, while {v: 1L}
    // fails because a Long is not an Integer.
    if (method.equals("phoneSelfCheckStatus")) {
      shapeValid = call.arguments == null;
    } else if (method.equals("startPhoneSelfCheck")) {
      shapeValid = selfCheckArguments != null
          && selfCheckArguments.get("v") instanceof Integer
          && Objects.equals(selfCheckArguments.get("v"), version)
          && (Objects.equals(selfCheckArguments.keySet(), SetOps.setOf("v"))
          || Objects.equals(selfCheckArguments.keySet(), ArrayOps.toSet(new String[]{"v", "profile"}))
          && SelfCheckProfileCompanion.parse(selfCheckArguments.get("profile")) != null);
    } else {
      shapeValid = selfCheckArguments != null
          && Objects.equals(selfCheckArguments.keySet(), ArrayOps.toSet(new String[]{"v", "runHandle"}))
          && selfCheckArguments.get("v") instanceof Integer
          && Objects.equals(selfCheckArguments.get("v"), version)
          && selfCheckArguments.get("runHandle") instanceof String;
    }
    if (!shapeValid) {
      result.success(control.selfCheck.statusFor(SelfCheckOutcome.INVALID_ARGUMENTS));
      return;
    }
    Map status;
    if (method.equals("startPhoneSelfCheck")) {
      status = startSelfCheck(selfCheckArguments, checkSessionToken, sessionCheck);
    } else if (method.equals("phoneSelfCheckStatus")) {
      SelfCheckController selfCheck = control.selfCheck;
      // Status is read under the controller's lock, the same lock startSelfCheck uses.
      synchronized (selfCheck.lock) {
        status = selfCheck.snapshot(true, null);
      }
    } else {
      status = control.selfCheck.cancel((String) selfCheckArguments.get("runHandle"));
    }
    result.success(status);
  }

  private Map startSelfCheck(Map selfCheckArguments, Object checkSessionToken, SessionCheck sessionCheck) {
    // Starting needs a bound activity that ActivityState reports as active; otherwise the reply is
    // UNAVAILABLE.
    ActivityBinding currentBinding = activityBinding;
    Activity activity = currentBinding != null ? ((EngineActivityBinding) currentBinding).activity : null;
    if (activity == null || !ActivityState.isActive(activity)) {
      return control.selfCheck.statusFor(SelfCheckOutcome.UNAVAILABLE);
    }
    SelfCheckController selfCheck = control.selfCheck;
    Object rawProfile = selfCheckArguments != null ? selfCheckArguments.get("profile") : null;
    SelfCheckProfile parsedProfile = SelfCheckProfileCompanion.parse(rawProfile);
    // With no profile argument, parse yields null and PROBE_B is used.
    SelfCheckProfile profile = parsedProfile == null ? SelfCheckProfile.PROBE_B : parsedProfile;
    PluginAction onChange = new PluginAction(this, sessionCheck, 5);
    SelfCheckOutcome blocked = (SelfCheckOutcome) selfCheck.blocker.invoke();
    if (blocked != null) {
      return selfCheck.statusFor(blocked);
    }
    PendingSelfCheck pending;
    // The slot is claimed under the lock: a pending start or an in-progress run answers BUSY. The
    // PendingSelfCheck stored here blocks other starts while the availability, lease and borrow
    // steps below run without the lock.
    synchronized (selfCheck.lock) {
      if (!(Boolean) sessionCheck.invoke()) {
        return selfCheck.snapshot(false, SelfCheckOutcome.RETIRED);
      }
      SelfCheckRun activeRun = selfCheck.activeRun;
      if (selfCheck.pending != null || (activeRun != null && activeRun.inProgress)) {
        return selfCheck.snapshot(false, SelfCheckOutcome.BUSY);
      }
      pending = new PendingSelfCheck();
      pending.owner = checkSessionToken;
      pending.sessionCheck = sessionCheck;
      selfCheck.pending = pending;
    }
    if (!(Boolean) selfCheck.available.invoke()) {
      return selfCheck.abandon(pending, SelfCheckOutcome.UNAVAILABLE);
    }
    // Each failure after the claim abandons the pending entry. When the background borrow fails,
    // the lease already acquired is released first, so no lease stays held.
    ShellLease lease = selfCheck.leases.acquire();
    if (lease == null) {
      return selfCheck.abandon(pending, SelfCheckOutcome.BUSY);
    }
    BackgroundControl.SelfCheckBorrow borrow = selfCheck.backgroundControl.tryBorrowSelfCheck$android_app_arm64Release();
    if (borrow == null) {
      selfCheck.leases.release(lease);
      return selfCheck.abandon(pending, SelfCheckOutcome.CHANNEL_UNAVAILABLE);
    }
    SelfCheckRun run = new SelfCheckRun(checkSessionToken, sessionCheck, lease, borrow, profile, onChange);
    boolean proceed = false;
    // Second lock: the run proceeds only if nobody cancelled the pending entry and the session is
    // still current. Either way pending is cleared and the run becomes activeRun, so a refused run
    // stays visible while it is cleaned up.
    synchronized (selfCheck.lock) {
      if (!pending.cancelled && (Boolean) sessionCheck.invoke()) {
        proceed = true;
      }
      selfCheck.pending = null;
      selfCheck.activeRun = run;
      if (!proceed) {
        run.stopRequested = true;
        run.phase = "cleaning";
      }
      CheckRecords.record(run.checks, CheckSubject.DEVICE, CheckVerdict.PASS, true, null, null, 24);
    }
    // A run that may not proceed is cleaned up, yet it is still handed to the executor with
    // proceed false, and the reply reports CANCELLED.
    if (!proceed) {
      selfCheck.cleanUp(run);
    }
    selfCheck.executor.execute(new SelfCheckLaunch(proceed, selfCheck, run));
    selfCheck.onChanged.invoke();
    synchronized (selfCheck.lock) {
      return selfCheck.snapshot(proceed, !proceed ? SelfCheckOutcome.CANCELLED : null);
    }
  }

  // Validates the replay request shape; replays are never prepared from here.
  public final void prepareSkillReplay(ChannelCall call, PluginResult result) {
    Object rawSkillReplayArguments = call.arguments;
    Map arguments = rawSkillReplayArguments instanceof Map ? (Map) rawSkillReplayArguments : null;
    InvocationRequest request = null;
    // Every level must have exactly the listed keys: the top level {skillId, revision, sessionId,
    // parameters}, parameters {appSlots, values} with values empty, appSlots only app1, and app1
    // {packageName, uid}. skillId and revision must also match their InvocationRequestRules
    // patterns.
    if (arguments != null
        && Objects.equals(arguments.keySet(), ArrayOps.toSet(new String[]{"skillId", "revision", "sessionId", "parameters"}))) {
      Object rawSkillId = arguments.get("skillId");
      String skillId = rawSkillId instanceof String ? (String) rawSkillId : null;
      if (skillId != null && InvocationRequestRules.SKILL_ID.matches(skillId)) {
        Object rawRevision = arguments.get("revision");
        String revision = rawRevision instanceof String ? (String) rawRevision : null;
        if (revision != null && InvocationRequestRules.REVISION.matches(revision)) {
          String sessionId = StructuredValues.string(arguments.get("sessionId"));
          if (sessionId != null) {
            Object rawParameters = arguments.get("parameters");
            Map parameters = rawParameters instanceof Map ? (Map) rawParameters : null;
            if (parameters != null
                && Objects.equals(parameters.keySet(), ArrayOps.toSet(new String[]{"appSlots", "values"}))) {
              Object rawValues = parameters.get("values");
              Map values = rawValues instanceof Map ? (Map) rawValues : null;
              if (values != null && values.isEmpty()) {
                Object rawAppSlots = parameters.get("appSlots");
                Map appSlots = rawAppSlots instanceof Map ? (Map) rawAppSlots : null;
                if (appSlots != null && Objects.equals(appSlots.keySet(), SetOps.setOf("app1"))) {
                  Object rawSlot = appSlots.get("app1");
                  Map slot = rawSlot instanceof Map ? (Map) rawSlot : null;
                  if (slot != null
                      && Objects.equals(slot.keySet(), ArrayOps.toSet(new String[]{"packageName", "uid"}))) {
                    String packageName = StructuredValues.string(slot.get("packageName"));
                    if (packageName != null) {
                      Object rawUid = slot.get("uid");
                      Long uid = null;
                      if (rawUid instanceof Integer) {
                        uid = (long) ((Number) rawUid).intValue();
                      } else if (rawUid instanceof Long) {
                        uid = ((Number) rawUid).longValue();
                      }
                      // uid must fit a non-negative int: 0 through 2147483647 is accepted, and
                      // 2147483648 is rejected.
                      if (uid != null && 0L <= uid && uid < 2147483648L) {
                        request = new InvocationRequest(uid.intValue(), skillId, revision, sessionId, packageName);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // A malformed request answers invalid; a well-formed one answers stale.
    if (request == null) {
      result.success(rejectedResult("invalid"));
      return;
    }
    result.success(rejectedResult("stale"));
  }

  /**
   * Checks the argument shape, the id pattern and the attach state, then queues an inspection on
   * the module host's executor; each check that fails answers a rejected reply at once.
   */
  public final void inspectSkillReplay(ChannelCall call, PluginResult result) {
    Object rawArguments = call.arguments;
    Map arguments = rawArguments instanceof Map ? (Map) rawArguments : null;
    // The id is read from the skillId key, and the arguments must be exactly {skillId}.
    Object invocation = arguments != null ? arguments.get("skillId") : null;
    String invocationId = invocation instanceof String ? (String) invocation : null;
    SkillReplayState replayState = skillReplayState;
    ActivityBinding currentBinding = activityBinding;
    Activity activity = currentBinding != null ? ((EngineActivityBinding) currentBinding).activity : null;
    // A fresh object per call, passed to the callback along with the other values captured here.
    Object rejectedResultToken = new Object();
    if (Objects.equals(arguments != null ? arguments.keySet() : null, SetOps.setOf("skillId")) && invocationId != null) {
      Pattern pattern = Pattern.compile(SKILL_INVOCATION_PATTERN);
      if (pattern.matcher(invocationId).matches()) {
        // When the shape passes but the plugin is detached, has no replay state or has no active
        // activity, the reply is unavailable.
        if (attached && replayState != null && activity != null && ActivityState.isActive(activity)) {
          HostAccess hostAccess = ModuleHost.ACCESS;
          ModuleHost host = hostAccess.obtain(appContext);
          RecordHolder session = host.currentSession();
          TokenStore tokenStore = control.tokenStore;
          long checkedGeneration;
          // The generation is read under the token store's monitor before the session check, so
          // the callback holds the generation seen when the inspection was queued.
          synchronized (tokenStore) {
            checkedGeneration = tokenStore.generation;
          }
          if (session == null) {
            result.success(rejectedResult("stale"));
            return;
          }
          InspectReplayCallback callback = new InspectReplayCallback(
              result, this, replayState, checkedGeneration, session, rejectedResultToken);
          // The parameters are an unmodifiable copy of the empty parameter set.
          Map configured = Collections.unmodifiableMap(new LinkedHashMap<>(EmptyParameters.INSTANCE));
          // The callback, not this method, answers result once the inspection finishes.
          host.executor.execute(new InspectReplayTask(host, session, invocationId, configured, callback));
          return;
        }
        result.success(rejectedResult("unavailable"));
        return;
      }
    }
    result.success(rejectedResult("invalid"));
  }

  /**
   * ResultRunnable runs the operation and answers result with its outcome.
   */
  public final void runAsync(PluginResult result, boolean background, Function0 operation) {
    (background ? priorityExecutor : taskExecutor).execute(new ResultRunnable(operation, this, result, 1));
  }

  /**
   * Prefers the current activity; without one, it starts from the application context with an
   * added flag. Any exception is reported as false instead of being thrown.
   */
  public final boolean launchIntent(Intent intent) {
    ActivityBinding binding = activityBinding;
    Activity activity = binding != null ? ((EngineActivityBinding) binding).activity : null;
    try {
      if (activity != null) {
        activity.startActivity(intent);
      } else {
        appContext.startActivity(intent.addFlags(268435456));
      }
      return true;
    } catch (Exception exception) {
      return false;
    }
  }

  /**
   * Adds the preview consumer only when an id, a sink, a bound active activity and an attached
   * engine are all present; otherwise it silently does nothing.
   */
  public final void registerPreviewConsumer() {
    Long id = consumerId;
    if (id != null) {
      long consumer = id;
      ChannelSink sink = previewSink;
      if (sink != null) {
        ActivityBinding binding = activityBinding;
        if (binding != null) {
          Activity activity = ((EngineActivityBinding) binding).activity;
          if (activity != null && attached && ActivityState.isActive(activity)) {
            control.backgroundPreview.addConsumer(
                consumerKey,
                consumer,
                BackgroundPreview.ConsumerKind.APP_DIALOG,
                new ListenerHandle(28, sink)
            );
          }
        }
      }
    }
  }

  /**
   * Failure map with ok false and a localized reason string read from resources.
   */
  public final Map failedResult() {
    return MapOps.mapOf(
        new KeyValue("ok", Boolean.FALSE),
        new KeyValue("reason", ResourceText.get(appContext, 2131623991)));
  }

  @Override
  public final void onListen(Object arguments, StreamSink rawSink) {
    // At most one status listener from this plugin: the previous subscription is removed before
    // the new sink is wrapped and added, then work is queued on control's scheduler right after
    // the new listener is in place.
    ListenerHandle currentSubscription = eventSubscription;
    if (currentSubscription != null) {
      control.statusListeners.remove(currentSubscription);
    }
    ListenerHandle subscription = eventSubscription = new ListenerHandle(27, (ChannelSink) rawSink);
    control.statusListeners.add(subscription);
    control.scheduler.execute(new ControlTask(control, 12));
  }

  @Override
  public final void onCancel(Object arguments) {
    // Removes and forgets the subscription; a cancel without a prior listen does nothing.
    ListenerHandle currentSubscription = eventSubscription;
    if (currentSubscription != null) {
      control.statusListeners.remove(currentSubscription);
    }
    eventSubscription = null;
  }
}
