/*
 * Dispatches one Function1 callback to one of many operations chosen by functionId, casting both
 * the argument and the receiver held by FunctionReferenceBase to the types that operation needs.
 * Most branches forward to a single method on the receiver and return either Unit.INSTANCE or the
 * callee's result. A few do their own work. The largest builds a read-trace report for a
 * cancellation coordinator's active call by joining a locked snapshot of the call with trace maps
 * fetched from its listener. Another reorders and prunes a request list in place, cancelling or
 * chaining the entries it drops.
 */
package unnamed;

import kotlin.collections.EmptyList;

import android.app.Notification;
import android.os.Build;
import android.util.AtomicFile;
import android.util.Log;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;

import io.github.taldafen.dsh_app.companion.CompanionAlwaysOnService;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;

import java.io.Serializable;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each instance is bound to one receiver and one functionId at construction, so invoke takes the
 * same branch on every call to a given object.
 */
public final class ConnectionListener extends FunctionReferenceBase implements Function1 {
    /**
     * Selects the branch in invoke; being final, it cannot change after construction.
     */
    public final int functionId;

    /**
     * The first six arguments go unchanged to FunctionReferenceBase, which supplies the receiver
     * field that invoke casts; only the seventh is kept here as functionId.
     */
    public ConnectionListener(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
        this.functionId = i3;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts obj and receiver to the types it expects, so a mismatched argument
        // fails with ClassCastException, and the bare getClass() calls throw NullPointerException
        // when the value is null.
        switch (this.functionId) {
            case 0:
                final Notification notification = (Notification) obj;
                notification.getClass();
                CompanionAlwaysOnService companionAlwaysOnService = (CompanionAlwaysOnService) this.receiver;
                boolean running = CompanionAlwaysOnService.running;
                // From API level 34 (UPSIDE_DOWN_CAKE) the foreground start goes through
                // AndroidCompat.startAlwaysOnForeground; older releases call startForeground
                // directly with a fixed notification id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    companionAlwaysOnService.getClass();
                    AndroidCompat.startAlwaysOnForeground(companionAlwaysOnService, notification);
                } else {
                    companionAlwaysOnService.startForeground(1129270608, notification);
                }
                return Unit.INSTANCE;
            case 1:
                AtomicFile atomicFile = (AtomicFile) obj;
                atomicFile.getClass();
                AtomicFileReader atomicFileReader = (AtomicFileReader) this.receiver;
                atomicFileReader.getClass();
                // The receiver is only null-checked here, since read is called statically;
                // whatever it yields for the file is returned.
                return AtomicFileReader.read(atomicFile);
            case 2:
                final String str = (String) obj;
                str.getClass();
                DirectEngine directEngine = (DirectEngine) this.receiver;
                directEngine.getClass();
                // Same pattern as the file branch: the receiver is null-checked and the static
                // quote result for the string is returned.
                return DirectEngine.quote(str);
            case 4:
                final Throwable th = (Throwable) obj;
                ((ErrorHandler) this.receiver).onError(th);
                return Unit.INSTANCE;
            case 5:
                final BarcodeScannerOptions barcodeScannerOptions = (BarcodeScannerOptions) obj;
                this.receiver.getClass();
                // A null options object selects the default-configured scanner client instead of
                // one built from the options.
                BarcodeScanner barcodeScannerC = barcodeScannerOptions == null ? BarcodeScanning.getClient() : BarcodeScanning.getClient(barcodeScannerOptions);
                barcodeScannerC.getClass();
                return barcodeScannerC;
            case 6:
                final PermissionResultListener permissionResultListener = (PermissionResultListener) obj;
                permissionResultListener.getClass();
                ((ActivityPluginBinding) this.receiver).addRequestPermissionsResultListener(permissionResultListener);
                return Unit.INSTANCE;
            case 7:
                final LifecyclePhase lifecyclePhase = (LifecyclePhase) obj;
                lifecyclePhase.getClass();
                ((NativeMediaPlugin) this.receiver).onSpeechEdge(lifecyclePhase);
                return Unit.INSTANCE;
            case 8:
                final LifecyclePhase lifecyclePhase2 = (LifecyclePhase) obj;
                lifecyclePhase2.getClass();
                ((NativeMediaPlugin) this.receiver).onSpeechEdge(lifecyclePhase2);
                return Unit.INSTANCE;
            case 9:
                final String str2 = (String) obj;
                str2.getClass();
                NativeMediaPlugin nativeMediaPlugin = (NativeMediaPlugin) this.receiver;
                // Without an owner nothing happens; otherwise voice capture is stopped before the
                // voice.error event carries the message to the owner.
                if (nativeMediaPlugin.owner != null) {
                    nativeMediaPlugin.stopVoiceCapture();
                    nativeMediaPlugin.emitEvent(nativeMediaPlugin.owner, "voice.error", str2, false);
                }
                return Unit.INSTANCE;
            case 10:
                final PetAnimation petAnimation = (PetAnimation) obj;
                petAnimation.getClass();
                PetTheme petTheme = (PetTheme) this.receiver;
                petTheme.getClass();
                // A per-name entry in playMs overrides the computed time; otherwise a looping
                // animation gets two full cycles, so a totalDuration of 800 gives 1600 when
                // looping and 800 when not.
                Long l = (Long) petTheme.playMs.get(petAnimation.name);
                if (l != null) {
                    return l;
                }
                if (petAnimation.loop) {
                    return Long.valueOf(petAnimation.totalDuration * 2);
                }
                return Long.valueOf(petAnimation.totalDuration);
            case 12:
                final Map map = (Map) obj;
                map.getClass();
                PhoneControl phoneControl2 = (PhoneControl) this.receiver;
                // The map is not handled here but posted to the main handler, so the work runs
                // later on that thread and this branch returns at once.
                phoneControl2.mainHandler.post(new ResultDispatcher3(phoneControl2, map, 0));
                return Unit.INSTANCE;
            case 13:
                final Set<String> set = (Set) obj;
                set.getClass();
                // Branches 13 and 16 both return the receiver's signatures for the given set.
                return ((AppIntentLauncher) this.receiver).getSignatures(set);
            case 14:
                // Any Number is accepted and narrowed to a long, so an Integer 5 becomes 5L before
                // previewTarget sees it.
                final long longValue = ((Number) obj).longValue();
                return ((BackgroundControl) this.receiver).previewTarget(longValue);
            case 15: {
                final TaskOwner taskOwner = (TaskOwner) obj;
                taskOwner.getClass();
                ActionRecorder actionRecorder = (ActionRecorder) this.receiver;
                // The session lookup and flag update run under the recorder's monitor, so they are
                // atomic with respect to other code synchronizing on the same recorder.
                synchronized (actionRecorder) {
                    FileNameSanitizer recorderSanitizer = ActionRecorder.DOMAIN_PATTERN;
                    CacheEntry cacheEntry = (CacheEntry) actionRecorder.sessions.get(KeyHelper.keyOf(taskOwner));
                    if (cacheEntry != null) {
                        // A completed session is treated as absent, so only an existing,
                        // uncompleted session gets details set to true; a missing key changes
                        // nothing.
                        if (cacheEntry.completed) {
                            cacheEntry = null;
                        }
                        if (cacheEntry != null) {
                            cacheEntry.details = true;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 16:
                final Set<String> set2 = (Set) obj;
                set2.getClass();
                return ((AppIntentLauncher) this.receiver).getSignatures(set2);
            case 17: {
                final String str3 = (String) obj;
                str3.getClass();
                PhoneControl phoneControl3 = (PhoneControl) this.receiver;
                phoneControl3.getClass();
                // Only the "task" kind is checked; any other string returns null at the end.
                if (str3.equals("task")) {
                    String string = null;
                    try {
                        // A stored value of another type raises ClassCastException, which leaves
                        // string null and leads to the not-configured result.
                        string = phoneControl3.flutterPrefs.getString("flutter.phone_operator_model", null);
                    } catch (ClassCastException unused) {
                    }
                    List list2 = ToolCatalog.INTENT_KINDS;
                    if (string != null) {
                        Map operatorConfig;
                        try {
                            FileNameSanitizer codecSanitizer = PreferenceKeys.sanitizer;
                            // Unparsable JSON and JSON whose top level is not an object both yield
                            // a null config.
                            Serializable decoded = JsonCodec.parse(string);
                            operatorConfig = decoded instanceof Map ? (Map) decoded : null;
                        } catch (JsonParseException e) {
                            operatorConfig = null;
                        }
                        Object providerValue = operatorConfig != null ? operatorConfig.get("provider") : null;
                        String provider = providerValue instanceof String ? (String) providerValue : null;
                        // Provider and model must both be non-blank strings; for example
                        // {"provider":"x"} with no model falls through to the not-configured
                        // result.
                        if (provider != null && !StringUtils.isBlank(provider)) {
                            Object modelValue = operatorConfig != null ? operatorConfig.get("model") : null;
                            String model = modelValue instanceof String ? (String) modelValue : null;
                            // A configured provider and model need no fallback result
                            if (model != null && !StringUtils.isBlank(model)) {
                                return null;
                            }
                        }
                    }
                    FileNameSanitizer fileNameSanitizer = PreferenceKeys.sanitizer;
                    // Reached for a missing or mistyped preference, bad JSON, or a blank or absent
                    // provider or model.
                    return AgentResultMapper.operatorNotConfigured();
                }
                return null;
            }
            case 19:
                final Outcome outcome = (Outcome) obj;
                ((AtomicReference) this.receiver).set(outcome);
                return Unit.INSTANCE;
            case 20:
                ((ResultCallback5) this.receiver).success(obj);
                return Unit.INSTANCE;
            case 21: {
                final String str4 = (String) obj;
                str4.getClass();
                CancellationCoordinator cancellationCoordinator = (CancellationCoordinator) this.receiver;
                cancellationCoordinator.getClass();
                String str5;
                long j;
                Long l2;
                List listW;
                Set setB0;
                int i2;
                String str6;
                String str7;
                boolean z3;
                boolean zA;
                // Fields of the active call are copied under the coordinator lock so the report
                // below works from one consistent snapshot; the listener is invoked only after the
                // lock is released.
                synchronized (cancellationCoordinator.lock) {
                    ActiveCall activeCall = cancellationCoordinator.activeCall;
                    // No report is built when there is no active call or its run handle differs
                    // from the requested one.
                    if (activeCall == null || !Equality.areEqual(activeCall.runHandle, str4)) {
                        return null;
                    }
                    str5 = activeCall.runHandle;
                    j = activeCall.startMs;
                    l2 = activeCall.finishedAt;
                    listW = CollectionUtils.toList(activeCall.traceIds);
                    setB0 = CollectionUtils.toSet(activeCall.persistedTraceIds);
                    i2 = activeCall.completedReads;
                    // Unfinished with a state or cancel flag set gives "draining". Finished with a
                    // state and pending writes gives "persisting". Any other null state gives
                    // "running". Otherwise the recorded state is reported as is.
                    if (l2 == null && (activeCall.state != null || activeCall.cancelled)) {
                        str6 = "draining";
                    } else {
                        str6 = activeCall.state;
                        if (str6 != null && l2 != null && activeCall.pendingWrites != 0) {
                            str6 = "persisting";
                        } else if (str6 == null) {
                            str6 = "running";
                        }
                    }
                    str7 = activeCall.state;
                    // The call counts as cancelled if its flag is set or its state is the string
                    // cancelled.
                    z3 = activeCall.cancelled || Equality.areEqual(str7, "cancelled");
                    zA = activeCall.isActive();
                    str5.getClass();
                }
                Iterable list3;
                boolean tracesUnavailable;
                // If listing traces throws, an empty list is used and the failure is remembered,
                // so the reason becomes invalid unless an earlier reason rule matches.
                try {
                    list3 = (List) cancellationCoordinator.listener.invoke();
                    tracesUnavailable = false;
                } catch (Exception e) {
                    list3 = EmptyList.INSTANCE;
                    tracesUnavailable = true;
                }
                ArrayList arrayList = new ArrayList(3);
                // Exactly three read slots are reported, indexed 0 to 2; a slot with no trace id
                // at that position keeps every field null except index, with persisted false.
                for (int i3 = 0; i3 < 3; i3++) {
                    String str8 = (String) CollectionUtils.getOrNull(i3, listW);
                    Map map2 = null;
                    if (str8 != null) {
                        // Only a trace matched by exactly one entry is used
                        Object obj2 = null;
                        boolean z4 = false;
                        for (Object next : list3) {
                            if (Equality.areEqual(((Map) next).get("trace_id"), str8)) {
                                if (z4) {
                                    obj2 = null;
                                    break;
                                }
                                obj2 = next;
                                z4 = true;
                            }
                        }
                        map2 = (Map) obj2;
                    }
                    Object obj3 = map2 != null ? map2.get("calls") : null;
                    List list4 = obj3 instanceof List ? (List) obj3 : null;
                    Map map3 = list4 != null ? (Map) CollectionUtils.firstOrNull(list4) : null;
                    boolean z5 = false;
                    // A read counts as persisted only when its trace id is in the persisted set,
                    // the trace is completed, neither calls nor waits are truncated, it has no
                    // task_id, and its first call is a screen call whose steps are not truncated.
                    if (CollectionUtils.contains(setB0, str8) && (map2 != null ? Equality.areEqual(map2.get("completed"), Boolean.TRUE) : false)) {
                        if (Equality.areEqual(map2.get("calls_truncated"), Boolean.FALSE) && Equality.areEqual(map2.get("waits_truncated"), Boolean.FALSE) && map2.get("task_id") == null && Equality.areEqual(map3 != null ? map3.get("tool") : null, "screen") && Equality.areEqual(map3.get("steps_truncated"), Boolean.FALSE)) {
                            z5 = true;
                        }
                    }
                    Long l3 = null;
                    // Times are taken only for persisted reads and only when stored as Long; a
                    // read with start_ms 100 and end_ms 160 gets duration_ms 60.
                    if (z5) {
                        Object obj6 = map3 != null ? map3.get("start_ms") : null;
                        if (obj6 instanceof Long) {
                            l3 = (Long) obj6;
                        }
                    }
                    Long l4 = null;
                    if (z5) {
                        Object obj8 = map3 != null ? map3.get("end_ms") : null;
                        if (obj8 instanceof Long) {
                            l4 = (Long) obj8;
                        }
                    }
                    arrayList.add(MapUtils.linkedMapOf(new ObjectPair[]{
                            new ObjectPair("index", Integer.valueOf(i3)),
                            new ObjectPair("persisted", Boolean.valueOf(z5)),
                            new ObjectPair("start_ms", l3),
                            new ObjectPair("end_ms", l4),
                            new ObjectPair("duration_ms", (l3 != null && l4 != null) ? Long.valueOf(l4.longValue() - l3.longValue()) : null),
                            new ObjectPair("outcome", z5 && map3 != null ? map3.get("outcome") : null)}));
                }
                // Elapsed run time is finishedAt minus startMs, or null while the run is
                // unfinished.
                Long l5 = l2 != null ? Long.valueOf(l2.longValue() - j) : null;
                boolean zA3 = false;
                // The sum and timing checks apply only when the state is done, three reads
                // completed, three trace ids exist, the run is finished, and every read is
                // persisted with a success outcome and a duration.
                if (str6.equals("done") && i2 == 3 && listW.size() == 3 && l2 != null) {
                    zA3 = true;
                    for (Object entry : arrayList) {
                        Map map4 = (Map) entry;
                        if (!(Equality.areEqual(map4.get("persisted"), Boolean.TRUE) && Equality.areEqual(map4.get("outcome"), "success") && map4.get("duration_ms") != null)) {
                            zA3 = false;
                            break;
                        }
                    }
                }
                Long l6 = null;
                if (zA3) {
                    // The checks above guarantee every entry has a non-null duration here, so the
                    // unboxing cannot hit null.
                    long sum = 0L;
                    for (Object entry : arrayList) {
                        Object fs8 = ((Map) entry).get("duration_ms");
                        fs8.getClass();
                        sum += (Long) fs8;
                    }
                    l6 = sum;
                }
                // With durations 200, 300 and 250 the sum is 750; an elapsed time of 1000 then
                // leaves a remainder of 250, while an elapsed time of 700 leaves -50.
                Long l7 = (l6 != null && l5 != null) ? Long.valueOf(l5.longValue() - l6.longValue()) : null;
                Boolean boolValueOf = null;
                if (zA3) {
                    // Reads must follow each other within the run's time window
                    boolean ordered = true;
                    // The cursor starts at the run start and moves to each read's end. Each read
                    // must therefore start no earlier than the previous one ended, end no earlier
                    // than it started, and end by finishedAt. A negative remainder also marks the
                    // timing inconsistent.
                    long jLongValue = j;
                    for (Object entry : arrayList) {
                        Map map5 = (Map) entry;
                        Object fs6 = map5.get("start_ms");
                        fs6.getClass();
                        long jLongValue2 = (Long) fs6;
                        Object fs7 = map5.get("end_ms");
                        fs7.getClass();
                        long jLongValue3 = (Long) fs7;
                        boolean inOrder = false;
                        if (jLongValue2 >= jLongValue && jLongValue3 >= jLongValue2) {
                            l2.getClass();
                            inOrder = jLongValue3 <= l2.longValue();
                        }
                        if (!inOrder) {
                            ordered = false;
                            break;
                        }
                        jLongValue = jLongValue3;
                    }
                    boolean consistent = false;
                    if (ordered) {
                        l7.getClass();
                        consistent = l7.longValue() >= 0L;
                    }
                    boolValueOf = consistent;
                }
                String str9;
                // The first matching rule sets the reason. Cancelled gives cancelled. A timed_out
                // state gives timeout. An unavailable or failed state gives unavailable. A failed
                // trace listing gives invalid. An inactive call with any unpersisted read also
                // gives invalid. Otherwise the reason stays null.
                if (z3) {
                    str9 = "cancelled";
                } else if (Equality.areEqual(str7, "timed_out")) {
                    str9 = "timeout";
                } else if (CollectionUtils.contains(ArrayOps.asList(new String[]{"unavailable", "failed"}), str7)) {
                    str9 = "unavailable";
                } else if (!tracesUnavailable) {
                    if (!zA) {
                        boolean anyUnpersisted = false;
                        for (Object entry : arrayList) {
                            if (!Equality.areEqual(((Map) entry).get("persisted"), Boolean.TRUE)) {
                                anyUnpersisted = true;
                                break;
                            }
                        }
                        str9 = anyUnpersisted ? "invalid" : null;
                    } else {
                        str9 = null;
                    }
                } else {
                    str9 = "invalid";
                }
                Boolean allPositive = null;
                // all_positive is computed only when timing is consistent, and is false if any
                // read lasted zero milliseconds or less; otherwise it stays null.
                if (Equality.areEqual(boolValueOf, Boolean.TRUE)) {
                    boolean positive = true;
                    for (Object entry : arrayList) {
                        Object fs9 = ((Map) entry).get("duration_ms");
                        fs9.getClass();
                        if (((Long) fs9).longValue() <= 0L) {
                            positive = false;
                            break;
                        }
                    }
                    allPositive = positive;
                }
                // The report is an insertion-ordered map with version 1 and sixteen fixed keys;
                // values that could not be derived are stored as null rather than omitted.
                ObjectPair[] objectPairArr = new ObjectPair[16];
                objectPairArr[0] = new ObjectPair("v", 1);
                objectPairArr[1] = new ObjectPair("kind", "local_read_trace");
                objectPairArr[2] = new ObjectPair("run_handle", str5);
                objectPairArr[3] = new ObjectPair("clock", "android_elapsed_realtime");
                objectPairArr[4] = new ObjectPair("state", str6);
                objectPairArr[5] = new ObjectPair("active", Boolean.valueOf(zA));
                objectPairArr[6] = new ObjectPair("reason", str9);
                objectPairArr[7] = new ObjectPair("completed_reads", Integer.valueOf(i2));
                objectPairArr[8] = new ObjectPair("start_ms", Long.valueOf(j));
                objectPairArr[9] = new ObjectPair("end_ms", l2);
                objectPairArr[10] = new ObjectPair("elapsed_ms", l5);
                objectPairArr[11] = new ObjectPair("reads", arrayList);
                objectPairArr[12] = new ObjectPair("sum_ms", l6);
                objectPairArr[13] = new ObjectPair("remainder_ms", l7);
                objectPairArr[14] = new ObjectPair("timing_consistent", boolValueOf);
                objectPairArr[15] = new ObjectPair("all_positive", allPositive);
                return MapUtils.linkedMapOf(objectPairArr);
            }
            case 22:
                PermissionRequest2 permissionRequest2 = (PermissionRequest2) obj;
                permissionRequest2.getClass();
                return ((UseCaseFactory) this.receiver).createUseCase(permissionRequest2);
            case 23:
                PermissionRequest2 permissionRequest22 = (PermissionRequest2) obj;
                permissionRequest22.getClass();
                return ((PhoneGate) this.receiver).createUseCase(permissionRequest22);
            case 24: {
                final List list5 = (List) obj;
                list5.getClass();
                RequestPruner requestPruner = (RequestPruner) this.receiver;
                requestPruner.getClass();
                // Close requests move to the front, keeping their order
                ArrayList arrayList2 = new ArrayList();
                for (Object obj10 : list5) {
                    if (((RequestEvent) obj10) instanceof CameraRequestClose) {
                        arrayList2.add(obj10);
                    }
                }
                list5.removeAll(arrayList2);
                // Inserting the reversed list at index 0 one element at a time restores the
                // original order, so closes A then B end up as A, B at the head.
                for (RequestEvent requestEvent : (List<RequestEvent>) CollectionUtils.reversed(arrayList2)) {
                    list5.add(0, requestEvent);
                }
                // Scanning backward from the end finds the last ReadEntry; nextIndex after
                // previous() is that entry's own index, and -1 means no read entry exists.
                ListIterator listIterator = list5.listIterator(list5.size());
                int i4;
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        i4 = -1;
                        break;
                    }
                    if (((RequestEvent) listIterator.previous()) instanceof ReadEntry) {
                        i4 = listIterator.nextIndex();
                        break;
                    }
                }
                // Everything before the last read entry is dropped
                if (i4 > 0) {
                    // With the last read at index 3, the three events before it are removed from
                    // the front one at a time; a read entry at index 0, or none at all, leaves the
                    // list untouched.
                    Object fs9 = list5.get(i4);
                    fs9.getClass();
                    ReadEntry readEntry = (ReadEntry) fs9;
                    for (int i5 = 0; i5 < i4; i5++) {
                        RequestEvent requestEvent2 = (RequestEvent) list5.remove(0);
                        // Deferreds of removed close-by-id and read events are tied to the
                        // surviving read entry's deferred through a completion handler, and
                        // removed call entries have their requests cancelled.
                        kotlinx.coroutines.CompletableDeferred closeDeferred = requestEvent2 instanceof RequestCloseById ? ((RequestCloseById) requestEvent2).pendingCalls : requestEvent2 instanceof ReadEntry ? ((ReadEntry) requestEvent2).deferred : null;
                        if (closeDeferred != null) {
                            readEntry.deferred.invokeOnCompletion(new SwitchLambda(8, closeDeferred));
                        }
                        if (requestEvent2 instanceof CallEntry) {
                            ((CallEntry) requestEvent2).request.cancel(null);
                        }
                    }
                }
                // Indices to prune are collected first and removed afterward, so the look-ahead
                // scans below see the list unchanged; the set keeps each index once.
                Set linkedHashSet = new LinkedHashSet();
                Iterator it5 = list5.iterator();
                int i6 = 0;
                while (it5.hasNext()) {
                    int i7 = i6 + 1;
                    Integer num = null;
                    final RequestEvent requestEvent3 = (RequestEvent) it5.next();
                    if (requestEvent3 instanceof CallEntry) {
                        CallEntry callEntry = (CallEntry) requestEvent3;
                        String str10 = callEntry.request.id;
                        List list6 = callEntry.aliases;
                        // A call's match keys are its own id followed by its aliases, compared as
                        // a set.
                        Set setB02 = CollectionUtils.toSet(CollectionUtils.prepend(new MatchKey(str10), list6));
                        int size = list5.size();
                        // Only later events are searched, starting right after the current one,
                        // and the first hit decides which event prunes it.
                        int i8 = i7;
                        while (true) {
                            if (i8 >= size) {
                                break;
                            }
                            RequestEvent requestEvent4 = (RequestEvent) list5.get(i8);
                            if (requestEvent4 instanceof RequestCloseById) {
                                if (setB02.contains(new MatchKey(((RequestCloseById) requestEvent4).requestId))) {
                                    num = Integer.valueOf(i8);
                                    break;
                                }
                            } else if (requestEvent4 instanceof CallEntry) {
                                CallEntry callEntry2 = (CallEntry) requestEvent4;
                                String str11 = callEntry2.request.id;
                                List list7 = callEntry2.aliases;
                                Set setB03 = CollectionUtils.toSet(CollectionUtils.prepend(new MatchKey(str11), list7));
                                // A later call with the same id, or one whose key set differs from
                                // this call's, prunes the current call.
                                if (Equality.areEqual(str10, str11) || !setB02.equals(setB03)) {
                                    num = Integer.valueOf(i8);
                                    break;
                                }
                            }
                            i8++;
                        }
                    } else if (requestEvent3 instanceof RequestCloseById) {
                        // A close-by-id event is pruned only by a later close-by-id with an equal
                        // request id.
                        int size2 = list5.size();
                        int i9 = i7;
                        while (true) {
                            if (i9 >= size2) {
                                break;
                            }
                            RequestEvent requestEvent5 = (RequestEvent) list5.get(i9);
                            if (requestEvent5 instanceof RequestCloseById) {
                                if (Equality.areEqual(((RequestCloseById) requestEvent5).requestId, ((RequestCloseById) requestEvent3).requestId)) {
                                    num = Integer.valueOf(i9);
                                    break;
                                }
                            }
                            i9++;
                        }
                    }
                    Integer num2 = num;
                    if (num2 != null) {
                        RequestEvent requestEvent6 = (RequestEvent) list5.get(num2.intValue());
                        StringBuilder sb = new StringBuilder();
                        sb.append(requestEvent3);
                        sb.append(" is pruned by ");
                        sb.append(requestEvent6);
                        // Logs under the CXCP tag which event was pruned and by which later one.
                        Log.d("CXCP", sb.toString());
                        linkedHashSet.add(Integer.valueOf(i6));
                        // When a close-by-id is pruned by another close-by-id, a completion
                        // handler built from the pruned one is attached to the survivor's
                        // pendingCalls.
                        if ((requestEvent3 instanceof RequestCloseById) && (requestEvent6 instanceof RequestCloseById)) {
                            ((RequestCloseById) requestEvent6).pendingCalls.invokeOnCompletion(new SwitchLambda(9, (RequestCloseById) requestEvent3));
                        }
                    }
                    i6 = i7;
                }
                ArrayList arrayList3 = new ArrayList();
                // Indices are removed in ascending order, each shifted down by the count already
                // removed: pruning indices 1 and 3 removes index 1 and then index 2, which held
                // the original fourth event.
                for (Number number : (List<Number>) CollectionUtils.sorted(linkedHashSet)) {
                    arrayList3.add(list5.remove(number.intValue() - arrayList3.size()));
                }
                for (Object removed : arrayList3) {
                    RequestEvent requestEvent7 = (RequestEvent) removed;
                    // Pruned call entries have their requests cancelled after removal; other
                    // pruned events are only dropped from the list.
                    if (requestEvent7 instanceof CallEntry) {
                        ((CallEntry) requestEvent7).request.cancel(null);
                    }
                }
                return Unit.INSTANCE;
            }
            case 25:
                final String str12 = (String) obj;
                str12.getClass();
                DshRuntime dshRuntime = (DshRuntime) this.receiver;
                dshRuntime.getClass();
                // The message is logged under the system label and is passed both as the first and
                // the last argument.
                dshRuntime.logLine(str12, "system", str12);
                return Unit.INSTANCE;
            case 26:
                PhoneSkillDocument phoneSkillDocument = (PhoneSkillDocument) obj;
                phoneSkillDocument.getClass();
                TextSanitizer textSanitizer = (TextSanitizer) this.receiver;
                textSanitizer.getClass();
                // Returns the static validation result for the skill document; the receiver is
                // only null-checked.
                return TextSanitizer.validateSkill(phoneSkillDocument);
            case 27: {
                final String str13 = (String) obj;
                str13.getClass();
                TextSanitizer textSanitizer2 = (TextSanitizer) this.receiver;
                textSanitizer2.getClass();
                EmptyList emptyCollection = EmptyList.INSTANCE;
                // Text is redacted with the placeholder shown, then NFKC-normalized. If
                // normalization changed it, the normalized text is redacted again, and that result
                // is used only when the second pass replaced something. Otherwise the first
                // redaction is returned with its original, unnormalized characters.
                String strRedactText = TextSanitizer.redactText("<参数>", str13, emptyCollection);
                String strNormalize = Normalizer.normalize(strRedactText, Normalizer.Form.NFKC);
                if (!strRedactText.equals(strNormalize)) {
                    strNormalize.getClass();
                    String strRedactText2 = TextSanitizer.redactText("<参数>", strNormalize, emptyCollection);
                    if (!strRedactText2.equals(strNormalize)) {
                        strRedactText = strRedactText2;
                    }
                }
                return strRedactText;
            }
            default:
                ((ResultCallback5) this.receiver).success(obj);
                return Unit.INSTANCE;
        }
    }
}
