package unnamed;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.os.Handler;

import io.github.taldafen.dsh_app.runtime.DshService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public final class ProxyDispatcher implements BiInvoker {
    public final int kind;
    public final PhoneControl owner;

    public ProxyDispatcher(PhoneControl phoneControl, int i) {
        this.kind = i;
        this.owner = phoneControl;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                SessionRecord session = (SessionRecord) obj;
                CallToken token = (CallToken) obj2;
                session.getClass();
                token.getClass();
                return this.owner.backgroundControl.prepareForTask$android_app_arm64Release(token, new SwitchInvoker(session, token, 29));
            }
            case 1: {
                Map args = (Map) obj;
                Caller caller = (Caller) obj2;
                DiagnosticsCollector diagnostics = AppGraph.Companion.get(this.owner.context).diagnostics;
                if (caller == null) {
                    return ErrorResults.failure("diagnostics_caller_required");
                }
                Set<String> keySet = args.keySet();
                if (!keySet.isEmpty()) {
                    for (Object obj3 : keySet) {
                        if (!ByteArrays.listOf(new String[]{"section", "refresh"}).contains((String) obj3)) {
                            return ErrorResults.failure("invalid_arguments");
                        }
                    }
                }
                Object obj4 = args.containsKey("section") ? args.get("section") : "summary";
                String str = obj4 instanceof String ? (String) obj4 : null;
                Object obj5 = args.containsKey("refresh") ? args.get("refresh") : Boolean.TRUE;
                Boolean bool = obj5 instanceof Boolean ? (Boolean) obj5 : null;
                if (str != null && DiagnosticsCollector.requiredKeys.contains(str) && bool != null) {
                    if (bool.booleanValue() && !diagnostics.pending.compareAndSet(false, true)) {
                        return ErrorResults.failure("diagnostics_busy");
                    }
                    try {
                        Long l = null;
                        ChannelData previous = (ChannelData) diagnostics.latest.value;
                        if (previous != null) {
                            l = previous.sequence;
                        }
                        if (bool.booleanValue() && !((Boolean) diagnostics.refresher.invoke())) {
                            return ErrorResults.failure("diagnostics_unavailable");
                        }
                        ValueOrError latest = diagnostics.latest;
                        ChannelData current = (ChannelData) latest.value;
                        if (current == null) {
                            return ErrorResults.failure((String) latest.error);
                        }
                        // An unchanged sequence means the refresh produced no new report
                        if (bool.booleanValue() && l != null && current.sequence == l.longValue()) {
                            return ErrorResults.failure("diagnostics_unavailable");
                        }
                        String str2 = (String) ((LinkedHashMap) current.sections).get(str);
                        if (str2 == null) {
                            return ErrorResults.failure("diagnostics_section_unavailable");
                        }
                        KeyValue[] pairs = new KeyValue[6];
                        pairs[0] = new KeyValue("code", "");
                        pairs[1] = new KeyValue("collectedAt", (String) current.collectedAt);
                        pairs[2] = new KeyValue("section", str);
                        pairs[3] = new KeyValue("text", str2);
                        pairs[4] = new KeyValue("reportPath", "/root/.dsh/dsh-app/diagnostics.md");
                        pairs[5] = new KeyValue("refreshed", bool);
                        String it = Json2.encode(Json.mapOf(pairs));
                        return new Reply(14, it, false);
                    } catch (DiagnosticsException e) {
                        return ErrorResults.failure(e.code);
                    } catch (InterruptedException unused) {
                        Thread.currentThread().interrupt();
                        return ErrorResults.failure("diagnostics_interrupted");
                    } catch (Exception unused2) {
                        return ErrorResults.failure("diagnostics_failed");
                    } finally {
                        if (bool.booleanValue()) {
                            diagnostics.pending.set(false);
                        }
                    }
                }
                return ErrorResults.failure("invalid_arguments");
            }
            case 2: {
                String operation = (String) obj;
                Function1 execute = (Function1) obj2;
                execute.getClass();
                Context context = this.owner.context;
                SessionStore sessionStore = this.owner.sessionStore;
                sessionStore.getClass();
                Flag flag = new Flag();
                execute.invoke(new DispatchTask(sessionStore, operation, flag, 25));
                if (flag.value) {
                    Handler handler = DshService.mainHandler;
                    DshHelper.updateNotification(context);
                    ServiceLauncher.start(context);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                long longValue = ((Long) obj).longValue();
                String name = (String) obj2;
                SessionRecord record = this.owner.sessions.findSession(longValue);
                CallerHandle callerHandle;
                if (record != null) {
                    String str3 = record.name;
                    if (str3 == null || str3.equals(name)) {
                        callerHandle = record.caller;
                    } else {
                        callerHandle = null;
                    }
                } else {
                    callerHandle = null;
                }
                return callerHandle;
            }
            default: {
                SessionRecord endedSession = (SessionRecord) obj;
                TaskState taskState = (TaskState) obj2;
                endedSession.getClass();
                taskState.getClass();
                this.owner.backgroundControl.sealTask(taskState.taskId);
                this.owner.shellController.cancel(taskState.taskId);
                if (taskState.finished) {
                    TimedRunner timedRunner = endedSession.timer;
                    if (timedRunner != null) {
                        timedRunner.stop(endedSession.caller);
                    }
                }
                ActivityPromptHandler activityPromptHandler = this.owner.phoneCore;
                CallerHandle ownerHandle = endedSession.caller;
                activityPromptHandler.getClass();
                GestureTarExtractor registry = activityPromptHandler.requestRegistry;
                registry.getClass();
                ownerHandle.getClass();
                PendingRequest pendingRequest = null;
                ArrayList arrayList2;
                synchronized (registry.guardState) {
                    PendingRequest current = (PendingRequest) registry.handler;
                    if (current != null && current.owner == ownerHandle) {
                        pendingRequest = current;
                    }
                    Iterable s = ((LinkedHashMap) registry.sharedState).values();
                    s.getClass();
                    ArrayList arrayList = new ArrayList();
                    for (Object obj6 : s) {
                        if (((KeyValue) obj6).key == ownerHandle) {
                            arrayList.add(obj6);
                        }
                    }
                    arrayList2 = new ArrayList(CollectionUtils2.sizeOrDefault(arrayList));
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        arrayList2.add((TaskCallback) ((KeyValue) it2.next()).value);
                    }
                }
                // Callbacks run outside the registry lock
                Iterator it3 = arrayList2.iterator();
                while (it3.hasNext()) {
                    ((TaskCallback) it3.next()).reject("stale");
                }
                if (pendingRequest != null) {
                    pendingRequest.callback.reject("stale");
                }
                return Unit.INSTANCE;
            }
        }
    }
}
