/*
 * Serves four method-channel calls for companion phone runs and keeps per-run state keyed by
 * session and run id. A begin call checks an exact argument set, stops runs from an older host
 * generation and admits a new run only while no other run is unended. A call request starts a host
 * skill at most once per call id, counts it as pending, and puts its timeout on SCHEDULER and its
 * work on the worker executor. An end request stops the run and parks its result until cleanupRun
 * can answer it. finishedRuns keeps stopped keys from beginning again or taking calls.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Handles the companion phone method calls (begin, tools, call, end) and keeps the state of each companion run.
 */
public final class CompanionPhoneBridge {
    /**
     * Single-thread scheduler shared by every bridge instance for call timeouts; with
     * remove-on-cancel set, a cancelled timeout leaves the queue at once instead of waiting for
     * its delay.
     */
    public static final ScheduledThreadPoolExecutor SCHEDULER;

    public final PhoneControl host;
    public final Handler mainHandler;
    public final Executor workerExecutor;
    public final Executor callbackExecutor;
    /**
     * Read on every begin, activity check and cleanup: when it yields false, begin answers stale,
     * calls get the ended-run message and cleanup drops end callbacks without answering them.
     */
    public final ControlAction enabledCheck;
    /**
     * Holds live runs and ended runs still waiting on cleanup, in insertion order; in this class
     * an entry is removed only by cleanupRun.
     */
    public final LinkedHashMap<RunKey, CompanionRunState> runs = new LinkedHashMap<>();
    /**
     * Keys of runs that stopRun has ended; nothing in this class clears it, so a stopped key stays
     * refused for both begin and call.
     */
    public final HashSet<RunKey> finishedRuns = new HashSet<>();
    public final ArrayList<ToolSpec> tools;
    public final Set<String> allowedTools;

    static {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory(6));
        executor.setRemoveOnCancelPolicy(true);
        SCHEDULER = executor;
    }

    public CompanionPhoneBridge(PhoneControl phoneControl, Handler handler, Executor executor, Executor executor2, ControlAction functionEnabled) {
        this.host = phoneControl;
        this.mainHandler = handler;
        this.workerExecutor = executor;
        this.callbackExecutor = executor2;
        this.enabledCheck = functionEnabled;
        Iterable<ToolSpec> iterable = ToolCatalog.TOOLS;
        ArrayList<ToolSpec> arrayList = new ArrayList<>();
        for (ToolSpec tool : iterable) {
            // Diagnostics and empty-named tools are never offered to the companion, and because
            // allowedTools is derived from this list, calls naming them are refused.
            if (!tool.name.equals("diagnostics") && !tool.name.equals("")) {
                arrayList.add(tool);
            }
        }
        ArrayList<ToolSpec> arrayList2 = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(arrayList));
        for (ToolSpec tool2 : arrayList) {
            if (tool2.name.equals("screen")) {
                String str = tool2.name;
                // Only the screen tool is rewritten: it gets a companion-specific description and
                // loses its image parameter, matching the call path that later forces image to
                // false.
                arrayList2.add(new ToolSpec(str, "读当前屏幕的文字和元素。编号只在本屏有效，background:true 读后台屏。无法核对目标就 handoff。", MapUtils.minus(tool2.parameters, "image"), tool2.required));
            } else {
                arrayList2.add(tool2);
            }
        }
        this.tools = arrayList2;
        ArrayList<String> arrayList3 = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(arrayList2));
        Iterator<ToolSpec> it = arrayList2.iterator();
        while (it.hasNext()) {
            arrayList3.add(it.next().name);
        }
        this.allowedTools = CollectionUtils.toSet(arrayList3);
    }

    /**
     * Returns a key only when sessionId and runId are both strings, sessionId has the companion:
     * prefix and is at most 200 characters; runId has no length check. Example: sessionId
     * companion:a with runId r gives a key, sessionId other:a gives null.
     */
    public static RunKey parseRun(Map map) {
        if (map != null) {
            String a = ValueUtils.stringOrNull(map.get("sessionId"));
            if (a != null) {
                String a2 = ValueUtils.stringOrNull(map.get("runId"));
                if (a2 != null && StringUtils.startsWith(a, "companion:", false) && a.length() <= 200) {
                    return new RunKey(a, a2);
                }
            }
        }
        return null;
    }

    /**
     * A host generation change makes every run created earlier inactive without changing its own
     * fields.
     */
    public final boolean isActive(CompanionRunState runState) {
        return (Boolean) this.enabledCheck.invoke() && !runState.ended && runState.generation == this.host.generation;
    }

    /**
     * Completes a run only when it is ended, cleanup is done and no calls are pending; a repeated
     * call does nothing until all three hold.
     */
    public final void cleanupRun(CompanionRunState runState) {
        if (runState.ended && runState.cleanupDone && runState.pending == 0) {
            // Two-argument remove deletes the entry only while the key still maps to this very
            // state object.
            this.runs.remove(runState.key, runState);
            // Callbacks are copied and the list cleared before answering, so each queued callback
            // is answered at most once even if cleanupRun runs again.
            Iterable<ResultCallback5> callbacks = CollectionUtils.toList(runState.endCallbacks);
            runState.endCallbacks.clear();
            if ((Boolean) this.enabledCheck.invoke()) {
                for (ResultCallback5 callback : callbacks) {
                    // A failed native cleanup turns every parked end request into a
                    // phone_end_unknown error rather than success.
                    if (runState.cleanupFailed) {
                        callback.error("phone_end_unknown", "Native cleanup is not confirmed", null);
                    } else {
                        callback.success(null);
                    }
                }
            }
        }
    }

    public final boolean handleMethodCall(MethodCall methodCall, ResultCallback5 result) {
        String str = methodCall.method;
        Object valueObject = methodCall.arguments;
        // Returns true for the four handled method names, false otherwise; refusals of a handled
        // method are mostly delivered as success payloads rather than errors.
        switch (str) {
            case "companionPhoneTools":
                Iterable<ToolSpec> iterable = this.tools;
                ArrayList<Object> arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(iterable));
                for (ToolSpec tool : iterable) {
                    arrayList.add(tool.toMap());
                }
                result.success(arrayList);
                return true;
            case "companionPhoneBegin":
                Map<?, ?> map = valueObject instanceof Map ? (Map) valueObject : null;
                RunKey parseRun = CompanionPhoneBridge.parseRun(map);
                Object obj = map != null ? map.get("sourceId") : null;
                String a = obj instanceof String ? (String) obj : null;
                // Ids must be 1 to 256 characters long and free of control characters.
                if (a != null) {
                    int length = a.length();
                    // Example: a 256-character id passes, while a 257-character id or one holding
                    // a tab or DEL character becomes null and makes the request invalid.
                    if (1 > length || length >= 257) {
                        a = null;
                    } else {
                        int i = 0;
                        while (true) {
                            if (i < a.length()) {
                                char cCharAt = a.charAt(i);
                                if (cCharAt < ' ' || cCharAt == 127) {
                                    a = null;
                                    break;
                                }
                                i++;
                            } else {
                                break;
                            }
                        }
                    }
                }
                Object obj2 = map != null ? map.get("sourceRev") : null;
                Number number = obj2 instanceof Number ? (Number) obj2 : null;
                // Any Number is truncated to a long before the check against 1: a revision of 1.9
                // passes as 1, while 0.5 becomes 0 and is rejected.
                Long lValueOf = number != null ? Long.valueOf(number.longValue()) : null;
                if (map != null && parseRun != null && a != null && lValueOf != null && lValueOf.longValue() >= 1) {
                    Object obj3 = map.get("sourceText");
                    String str2 = obj3 instanceof String ? (String) obj3 : null;
                    // The key set must equal these six names exactly, so an extra or missing key
                    // makes the request invalid; sourceId, sourceRev and sourceText are checked
                    // but not stored in the run state.
                    if (str2 != null && !StringUtils.isBlank(str2) && CollectionUtils.contains(this.allowedTools, map.get("firstTool"))
                            && Intrinsics.areEqual(map.keySet(), ArrayOps.setOf(new String[]{"sessionId", "runId", "sourceId", "sourceRev", "sourceText", "firstTool"}))) {
                        // Well-formed requests end up stale here when the feature is disabled, the
                        // key was already stopped or a state for it exists.
                        if ((Boolean) this.enabledCheck.invoke() && !this.finishedRuns.contains(parseRun) && !this.runs.containsKey(parseRun)) {
                            // Runs left over from an earlier generation are stopped first.
                            ArrayList<CompanionRunState> staleRuns = new ArrayList<>();
                            // Old-generation runs are gathered first because stopRun can reach
                            // runs.remove through cleanupRun, which would break iteration over
                            // runs.values().
                            for (CompanionRunState run : this.runs.values()) {
                                if (!run.ended && run.generation != this.host.generation) {
                                    staleRuns.add(run);
                                }
                            }
                            for (CompanionRunState run : (List<CompanionRunState>) CollectionUtils.toList(staleRuns)) {
                                stopRun(run, true);
                            }
                            Collection<CompanionRunState> collection = this.runs.values();
                            // After stale runs are stopped, any unended run left blocks the begin
                            // as busy; ended runs still awaiting cleanup do not.
                            if (!collection.isEmpty()) {
                                Iterator<CompanionRunState> iterator = collection.iterator();
                                while (iterator.hasNext()) {
                                    if (!iterator.next().ended) {
                                        result.success(MapUtils.mapOf(new ObjectPair("decision", PromptResult.UNAVAILABLE.getWire()), new ObjectPair("presented", OverlayMode.NONE.getWire()), new ObjectPair("reason", "busy")));
                                        return true;
                                    }
                                }
                            }
                            // The new run is bound to the host's current generation, which
                            // isActive later compares against.
                            this.runs.put(parseRun, new CompanionRunState(parseRun, this.host.generation));
                            Map<String, String> allowed = Collections.singletonMap("decision", "allowed-once");
                            result.success(allowed);
                            return true;
                        }
                        result.success(MapUtils.mapOf(new ObjectPair("decision", PromptResult.UNAVAILABLE.getWire()), new ObjectPair("presented", OverlayMode.NONE.getWire()), new ObjectPair("reason", "stale")));
                        return true;
                    }
                }
                result.success(MapUtils.mapOf(new ObjectPair("decision", PromptResult.UNAVAILABLE.getWire()), new ObjectPair("presented", OverlayMode.NONE.getWire()), new ObjectPair("reason", "invalid")));
                return true;
            case "companionPhoneEnd":
                Map<?, ?> map2 = valueObject instanceof Map ? (Map) valueObject : null;
                RunKey parseRun2 = CompanionPhoneBridge.parseRun(map2);
                // The end request needs exactly sessionId, runId and a Boolean stopped; anything
                // else is answered with an error and no run is touched.
                if (map2 == null || parseRun2 == null || !(map2.get("stopped") instanceof Boolean) || !Intrinsics.areEqual(map2.keySet(), ArrayOps.setOf(new String[]{"sessionId", "runId", "stopped"}))) {
                    result.error("invalid_phone_run", "An exact companion run is required", null);
                    return true;
                }
                LinkedHashMap<RunKey, CompanionRunState> linkedHashMap = this.runs;
                CompanionRunState existing = linkedHashMap.get(parseRun2);
                // An end for an unknown run still creates a state, so its key is stopped and
                // recorded in finishedRuns and the request waits on cleanup like any other.
                if (existing == null) {
                    existing = new CompanionRunState(parseRun2, this.host.generation);
                    linkedHashMap.put(parseRun2, existing);
                }
                CompanionRunState runState = existing;
                // The callback is queued before stopRun because stopRun can finish cleanup
                // synchronously on its failure path and answer it right away.
                runState.endCallbacks.add(result);
                stopRun(runState, Intrinsics.areEqual(map2.get("stopped"), Boolean.TRUE));
                return true;
            case "companionPhoneCall":
                Map<?, ?> map3 = valueObject instanceof Map ? (Map) valueObject : null;
                RunKey parseRun3 = CompanionPhoneBridge.parseRun(map3);
                Object obj4 = map3 != null ? map3.get("callId") : null;
                String str3 = obj4 instanceof String ? (String) obj4 : null;
                // Ids must be 1 to 256 characters long and free of control characters.
                if (str3 != null) {
                    int length2 = str3.length();
                    if (1 > length2 || length2 >= 257) {
                        str3 = null;
                    } else {
                        int i2 = 0;
                        while (true) {
                            if (i2 < str3.length()) {
                                char cCharAt2 = str3.charAt(i2);
                                if (cCharAt2 < ' ' || cCharAt2 == 127) {
                                    str3 = null;
                                    break;
                                }
                                i2++;
                            } else {
                                break;
                            }
                        }
                    }
                }
                Object obj5 = map3 != null ? map3.get("name") : null;
                String str4 = obj5 instanceof String ? (String) obj5 : null;
                Object obj6 = map3 != null ? map3.get("arguments") : null;
                Map<?, ?> map4 = obj6 instanceof Map ? (Map) obj6 : null;
                CompanionRunState runState2 = parseRun3 != null ? this.runs.get(parseRun3) : null;
                // The request is refused with the incomplete-arguments message unless the key set
                // is exactly these five names, the tool is allowed and arguments is a map; the
                // call id in the reply may then be null.
                if (map3 != null && parseRun3 != null && str3 != null && CollectionUtils.contains(this.allowedTools, str4) && map4 != null
                        && Intrinsics.areEqual(map3.keySet(), ArrayOps.setOf(new String[]{"sessionId", "runId", "callId", "name", "arguments"}))) {
                    if (runState2 != null && isActive(runState2) && !this.finishedRuns.contains(parseRun3)) {
                        // The call id is recorded before the skill is started, so a repeated id
                        // gets the already-submitted message and a start that fails still uses up
                        // the id.
                        if (!runState2.callIds.add(str3)) {
                            result.success(buildMessage(str3, "此调用已经提交过，不能自动重复操作。"));
                        } else {
                            AtomicReference atomicReference = new AtomicReference<>(null);
                            ScreenshotCapturer skillTask;
                            try {
                                // Arguments are converted to JSON and back into a plain map; any
                                // failure here or in startSkill is answered with a not-accepted
                                // message and nothing is counted as pending.
                                Serializable serializable = JsonCodec.fromJson(JsonCodec.toJson(map4));
                                Map map5 = (Map) serializable;
                                if (Intrinsics.areEqual(str4, "screen")) {
                                    Boolean bool = Boolean.FALSE;
                                    // Screen calls always run with image set to false, matching
                                    // the tool list that hides the image parameter.
                                    map5 = MapUtils.plus(map5, new ObjectPair("image", bool));
                                }
                                skillTask = this.host.startSkill(new RequestData(1, parseRun3.sessionId, parseRun3.runId, str3), str4, map5, runState2.generation, new DeferredAction(this, runState2, 13), new ChangeListener(1, atomicReference));
                            } catch (Exception unused) {
                                result.success(buildMessage(str3, "手机暂时无法接纳这一条，没有重新排队。"));
                                return true;
                            }
                            // Pending rises only after the skill started, and while it is above
                            // zero cleanupRun cannot complete an ended run.
                            runState2.pending++;
                            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                            // The same flag, reference, run and result go to both the timeout and
                            // the worker task.
                            skillTask.scheduleTimeout(SCHEDULER, new DeliverFunction(atomicBoolean, this, atomicReference, runState2, result));
                            this.workerExecutor.execute(new AnalysisRunnable(skillTask, this, str3, atomicBoolean, atomicReference, runState2, result, 0));
                        }
                    } else {
                        result.success(buildMessage(str3, "这一轮已经结束，没有执行手机操作。"));
                    }
                } else {
                    result.success(buildMessage(str3, "手机工具参数不完整，没有执行。"));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * compareAndSet lets exactly one caller move the flag from false to true, so at most one
     * answer is posted, always through the main handler whatever thread calls this.
     */
    public static final void finishOnce(AtomicBoolean atomicBoolean, CompanionPhoneBridge companionPhoneBridge, AtomicReference atomicReference, CompanionRunState runState, ResultCallback5 result, String str) {
        if (atomicBoolean.compareAndSet(false, true)) {
            companionPhoneBridge.mainHandler.post(new TaskRunner2(atomicReference, companionPhoneBridge, runState, str, result, 1));
        }
    }

    /**
     * Wraps the text in a tool outcome and a result response addressed to the given call id, which
     * can be null when the request failed validation.
     */
    public static String buildMessage(String str, String str2) {
        List<String> list = JsonRpcHandler.protocolVersions;
        return JsonRpcMessages.resultResponse(JsonRpcMessages.toContentMap(new ToolOutcome(12, str2, true)), str);
    }

    public final void stopRun(CompanionRunState runState, boolean z) {
        // A second stop of the same run does no native work and only retries completion.
        if (runState.ended) {
            cleanupRun(runState);
            return;
        }
        // The run is marked ended and its key recorded before native cleanup, so no new call or
        // begin for it is accepted meanwhile.
        runState.ended = true;
        this.finishedRuns.add(runState.key);
        CleanupTask cleanupTask;
        try {
            PhoneControl phoneControl = this.host;
            RunKey runKey = runState.key;
            String sessionId = runKey.sessionId;
            String runId = runKey.runId;
            // Activity decides the end reason and whether a companion_stopped update is posted.
            // Example: stopped false with no pending calls gives unknown and no update; stopped
            // true gives other plus the update.
            boolean hadActivity = z || runState.pending > 0;
            RunTracker runTracker = phoneControl.runTracker;
            TrackedRun trackedRun = runTracker.endRun(sessionId, runId, hadActivity ? "other" : "unknown");
            if (trackedRun != null && hadActivity) {
                RunSnapshot snapshot = trackedRun.session.snapshot();
                runTracker.post(trackedRun, new RunUpdate(trackedRun, snapshot, "companion_stopped", 12, false));
            }
            cleanupTask = new CleanupTask(trackedRun, phoneControl, 1);
        } catch (Exception unused) {
            // If the native side throws, cleanup counts as done but failed, so cleanupRun can
            // answer parked end requests with an error once no calls are pending.
            runState.cleanupFailed = true;
            runState.cleanupDone = true;
            cleanupRun(runState);
            return;
        }
        // On success the cleanup task goes to the callback executor together with this bridge and
        // the run, instead of running on the calling thread.
        this.callbackExecutor.execute(new DispatchRunnable4(cleanupTask, this, runState, 5));
    }
}
