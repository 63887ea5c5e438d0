/*
 * Runs one of fourteen phone-control callbacks chosen by classId. Each callback reads or changes
 * state on the shared PhoneControl, such as its task manager, preferences and session state
 * machine. Cases 0 to 12 cover command forwarding, tool-call setup, task start, token and package
 * checks, task-state updates, preference writes, session creation, task activation, screen-state
 * tracking and batch ending. Any other classId runs a Function0, deferring it off the main thread
 * when called there. Results are Unit, a Boolean, a built handler object, or null when saving a
 * preference fails.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import android.os.Looper;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;

/**
 * Function1 whose behaviour is chosen by classId. Each case casts its argument to its own type, so a
 * mismatched argument throws ClassCastException.
 */
public final class TaskCommandHandler implements Function1 {

    /**
     * Values 0 to 12 each select a case; any other value falls to the default branch.
     */
    public final int classId;
    public final PhoneControl control;

    public TaskCommandHandler(PhoneControl phoneControl, int i) {
        this.classId = i;
        this.control = phoneControl;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        PendingRequest pendingRequest;
        switch (this.classId) {
            case 0:
                // Case 0 passes the command string to the control's listener unchanged.
                this.control.commandListener.invoke((String) obj);
                return Unit.INSTANCE;
            case 1:
                // Case 1 turns a tool call into a handler object; a diagnostics tool gets only a
                // pause check, with the other three parts null.
                ToolCallRequest toolRequest = (ToolCallRequest) obj;
                PhoneControl phoneControl = this.control;
                if (toolRequest.toolName.equals("diagnostics")) {
                    return new ScreenshotCapturer(new PauseCheck(0, toolRequest), null, null, null);
                }
                if (toolRequest.toolName.equals("replay")) {
                    // The argument keys must be exactly operation and invocation, so a missing or
                    // extra key gives the not-matched result.
                    if (!Objects2.areEqual(toolRequest.arguments.keySet(), ArrayOps.setOf((Object[]) new String[]{"operation", "invocation"}))) {
                        return PhoneControl.notMatchedResult(toolRequest, phoneControl);
                    }
                    Object obj2 = toolRequest.arguments.get("operation");
                    String str2 = obj2 instanceof String ? (String) obj2 : null;
                    if (str2 == null) {
                        return PhoneControl.notMatchedResult(toolRequest, phoneControl);
                    }
                    // Only the operations start, status and cancel are accepted.
                    if (!ArrayOps.setOf((Object[]) new String[]{"start", "status", "cancel"}).contains(str2)) {
                        return PhoneControl.notMatchedResult(toolRequest, phoneControl);
                    }
                    Object obj3 = toolRequest.arguments.get("invocation");
                    String str3 = obj3 instanceof String ? (String) obj3 : null;
                    // The store is consulted, under its lock, only when invocation is 32 lowercase
                    // hex characters and the caller exists with lifecycle 1; otherwise the result
                    // is not-matched.
                    if (str3 != null && Pattern.compile("[a-f0-9]{32}").matcher(str3).matches()
                            && toolRequest.caller != null && toolRequest.caller.lifecycle == 1) {
                        synchronized (phoneControl.replayStore.lock) {
                            if (phoneControl.replayStore.entries.get(str3) != null) {
                                throw new ClassCastException();
                            }
                        }
                    }
                    return PhoneControl.notMatchedResult(toolRequest, phoneControl);
                }
                TaskHandle taskHandle = phoneControl.taskManager.lookup(toolRequest.caller);
                // The same latch goes to the timeout handler and the capturer, so both observe one
                // shared signal.
                VolatileFlags2 latch = new VolatileFlags2();
                return new ScreenshotCapturer(new TimeoutHandler(toolRequest, latch, phoneControl, taskHandle, 13), new CancelCheck(phoneControl, taskHandle, 0), new DispatchTask(toolRequest, phoneControl, taskHandle, 20), latch);
            case 2:
                // Case 2 starts a task and answers with a JSON-RPC result keyed by the request id.
                ToolCallRequest dispatchRequest = (ToolCallRequest) obj;
                PhoneControl phoneControl2 = this.control;
                Object obj4 = dispatchRequest.requestId;
                try {
                    TaskEntry startTask = phoneControl2.taskManager.startTask(dispatchRequest.toolName, dispatchRequest.arguments, dispatchRequest.caller);
                    List supportedVersions2 = JsonRpcHandler.protocolVersions;
                    return new SessionStore(JsonRpcMessages.resultResponse(ResultTypes.RESPONSE, obj4), new SessionAction(startTask, phoneControl2, 0), 19);
                } catch (LimitExceededException unused) {
                    List supportedVersions3 = JsonRpcHandler.protocolVersions;
                    return new SessionStore(JsonRpcMessages.errorResponse(-32000, obj4, "本次引擎保留的手机任务生命周期已达上限，不能安全接收新任务。请重启本地引擎后重试；已有任务仍可结束。"), new SessionAction(null, phoneControl2, 6), 19);
                }
            case 3:
                // Case 3 treats a token as live only if its entry exists, the entry's state is
                // valid, the state's token equals the one asked for, and the device is unlocked;
                // asking for 42 while the state holds 41 gives false.
                long tokenValue = (Long) obj;
                TaskEntry tokenEntry = this.control.taskManager.findByToken(tokenValue);
                TaskState tokenState = null;
                if (tokenEntry != null) {
                    tokenState = tokenEntry.state.currentState();
                }
                return Boolean.valueOf(tokenState != null && tokenState.valid && tokenState.token == tokenValue && !this.control.isDeviceLocked());
            case 4:
                PhoneControl phoneControl3 = this.control;
                AppId appId = (AppId) obj;
                // Case 4 allows a package only while the service is enabled, the device is
                // unlocked, the package is not this app and it is not on the deny list.
                return Boolean.valueOf(PhoneControl.Companion.isEnabled(phoneControl3.context) && !phoneControl3.isDeviceLocked() && !Objects2.areEqual(appId.packageName, phoneControl3.context.getPackageName()) && !phoneControl3.policies.denyPackages.contains(appId.packageName));
            case 5:
                // Case 5 applies a new task state to the session and to everything that mirrors
                // it.
                TaskState taskState = (TaskState) obj;
                PhoneControl phoneControl4 = this.control;
                OperationStateMachine phoneSession = phoneControl4.phoneSession;
                TaskManager taskManager = phoneControl4.taskManager;
                boolean valid = taskState.valid;
                // Shell work for the token is cancelled when the state is invalid, cancelled or
                // timed out.
                if (!valid || taskState.cancelled || taskState.timedOut) {
                    phoneControl4.shell.cancel(taskState.token);
                }
                phoneControl4.backgroundPreview.refresh();
                GestureTarExtractor gestureTarExtractor = phoneControl4.promptManager.gestureExtractor;
                // The pending request is read under the extractor's lock but cancelled after the
                // lock is released.
                synchronized (gestureTarExtractor.guardState) {
                    pendingRequest = (PendingRequest) gestureTarExtractor.handler;
                }
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                }
                TaskEntry taskEntry = null;
                // The first entry whose state machine is this session's is taken; the loop stops
                // at that match.
                Iterator it = taskManager.entries().iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((TaskEntry) next).state == phoneSession) {
                        taskEntry = (TaskEntry) next;
                        break;
                    }
                }
                // An entry is completed only for an invalid state, so a valid update leaves the
                // task open.
                if (!valid && taskEntry != null) {
                    taskManager.complete(taskEntry, taskState);
                }
                // Listeners are notified last, after the shell, preview, prompt and entry have
                // been updated.
                phoneControl4.notifyTaskChanged(phoneSession, taskState);
                phoneControl4.notifyStatusListeners();
                return Unit.INSTANCE;
            case 6:
                String records = (String) obj;
                // Cases 6 and 7 write with commit, which is synchronous, and return whether the
                // write succeeded.
                return Boolean.valueOf(this.control.context.getSharedPreferences("phone_task_journal", 0).edit().putString("records", records).commit());
            case 7:
                return Boolean.valueOf(this.control.prefs.edit().putString("skillReplayOutcomesV1", (String) obj).commit());
            case 8:
                boolean booleanValue = (Boolean) obj;
                PhoneControl phoneControl5 = this.control;
                // Case 8 returns Unit on success; on failure it logs and returns null instead.
                if (phoneControl5.prefs.edit().putBoolean("learnPhoneSkills", booleanValue).commit()) {
                    return Unit.INSTANCE;
                }
                ErrorLogger.log("Could not save learning preference.");
                return null;
            case 9:
                CallToken callToken = (CallToken) obj;
                // Case 9 creates a session bound to the control's state machine for the given call
                // token.
                return this.control.createSession(this.control.phoneSession, callToken);
            case 10:
                TaskEntry taskEntry2 = (TaskEntry) obj;
                // Case 10 activates only entries that have an owner, using the machine's current
                // state.
                if (taskEntry2.owner != null) {
                    OperationStateMachine machine = taskEntry2.state;
                    this.control.activateTaskMachine(machine, machine.currentState());
                }
                return Unit.INSTANCE;
            case 11:
                boolean booleanValue2 = (Boolean) obj;
                ScreenStateTracker tracker = ScreenStateTracker.Companion.forContext(this.control.context);
                PendingNotify createNotify;
                synchronized (tracker.lock) {
                    // If the screen state has not changed, the method returns early, so generation
                    // and pending work stay untouched.
                    if (tracker.screenOn == booleanValue2) {
                        return Unit.INSTANCE;
                    }
                    tracker.screenOn = booleanValue2;
                    // generation grows by one on each real change, for example on then off gives
                    // two steps.
                    tracker.generation++;
                    // Turning the screen off cancels any pending notify and deactivates any
                    // pending timer before a new notify is built.
                    if (!booleanValue2) {
                        PendingNotify pendingNotify = tracker.pendingNotify;
                        if (pendingNotify != null) {
                            pendingNotify.cancelled = true;
                        }
                        PendingTimer pendingTimer = tracker.pendingTimer;
                        if (pendingTimer != null) {
                            pendingTimer.active = false;
                        }
                    }
                    createNotify = tracker.createNotify();
                    // notifyAll wakes threads waiting on the lock so they can see the new state.
                    tracker.lock.notifyAll();
                }
                // Dispatch happens outside the lock, so receivers never run while it is held.
                tracker.dispatch(createNotify);
                return Unit.INSTANCE;
            case 12:
                Long batchToken = (Long) obj;
                // Case 12 ends the background task identified by the given batch token.
                this.control.backgroundControl.endTask(batchToken);
                return Unit.INSTANCE;
            default:
                Function0 action = (Function0) obj;
                // On the main looper the action is handed to the executor, so the main thread does
                // not run it; on any other thread it runs right away on the caller's thread.
                if (Objects2.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                    this.control.executor.execute(new MainPost(0, action));
                    return Unit.INSTANCE;
                }
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
