/*
 * Single Runnable that carries one of many small jobs; the kind chosen at construction fixes the
 * job and how target and argument are cast. Several kinds run background work on DshRuntime or
 * ShareHandler and then post a second TaskRunner to that object's main handler to deliver the
 * outcome: 6 posts 16, 7 posts 9 or 10, 8 posts 17, and 22 posts 23. The rest deliver a value or
 * error to a callback, notify listeners, dismiss a dialog, stop a process or forward to another
 * object. A wrong target or argument type for the kind fails with ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.collections.EmptyList;

import io.github.taldafen.dsh_app.R;
import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayCore;
import io.github.taldafen.dsh_app.phone.background.PrivilegedKeepJob;
import io.github.taldafen.dsh_app.phone.shell.ShellJobCore;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateShizuku;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Runnable whose work is selected by {@code kind}. */
public final class TaskRunner implements Runnable {
    /**
     * Only the listed switch values have their own branch; any other value, including 1, 3, 24 and
     * 27, runs the default branch and so expects an ImeMonitor target.
     */
    public final int kind;
    /**
     * Cast in run to the type the kind requires, for example a List of ConfigListener for kind 5
     * or a DshRuntime for kinds 6 to 8 and 13.
     */
    public final Object target;
    /**
     * Usually the payload or callback; for kind 19 it is the DshRuntime, while the target is the
     * EngineInfo, which may be null.
     */
    public final Object argument;

    public TaskRunner(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((Listener) target).onUpdate((PendingSurfaceRequest) argument);
                return;
            case 2:
                PrivilegedKeepJob.restoreKeptChannel((PrivilegedKeepJob) target, (JobParameters) argument);
                return;
            case 4:
                ((FontCallback) target).onTypefaceRetrieved((Typeface) argument);
                return;
            case 5: {
                // Every listener gets the same map, in list order, on the calling thread.
                Iterable listeners = (List) target;
                Map values = (Map) argument;
                for (ConfigListener listener : (Iterable<ConfigListener>) listeners) {
                    listener.onConfigured(values);
                }
                return;
            }
            case 6: {
                DshRuntime gr = (DshRuntime) target;
                ResultHandler handler = (ResultHandler) argument;
                Map status;
                try {
                    OffsetInput y = ProfileFiles.readVersionedProfile(gr.lastKnownGoodFile);
                    EngineInfo dk = ProfileFiles.readProfileSpec(gr.runtimeInstall().rootfsDir);
                    // Both the last known good profile and the installed profile must be present;
                    // for example, a missing last-good file gives available false with a null at.
                    if (y != null && dk != null) {
                        Map diff = ProfileDiffer.diff((EngineInfo) y.target, dk).toMap();
                        // The diff map is extended with available true and at, the stored
                        // profile's offset, which kind 7 formats as a timestamp.
                        status = MapUtils.plus(diff, MapUtils.mapOf(new Pair2("available", Boolean.TRUE),
                                new Pair2("at", Long.valueOf(y.offset))));
                    } else {
                        status = MapUtils.mapOf(new Pair2("available", Boolean.FALSE),
                                new Pair2("at", y != null ? Long.valueOf(y.offset) : null));
                    }
                } catch (Exception exc) {
                    // Any exception replaces the status with available false and the exception
                    // message under error.
                    status = MapUtils.mapOf(new Pair2("available", Boolean.FALSE),
                            new Pair2("error", exc.getMessage()));
                }
                // The status is handed back on the main thread through kind 16.
                gr.mainHandler.post(new TaskRunner(handler, status, 16));
                return;
            }
            case 7: {
                DshRuntime gr = (DshRuntime) target;
                Handler mainHandler = gr.mainHandler;
                ResultRelay cb = (ResultRelay) argument;
                try {
                    // checkCanLaunch runs first, so if it throws nothing is read or written, and
                    // the failure path logs the message and posts kind 10.
                    gr.checkCanLaunch(false);
                    Context context = gr.context;
                    OffsetInput y = ProfileFiles.readVersionedProfile(gr.lastKnownGoodFile);
                    if (y == null) {
                        // A missing last-good file becomes an exception with a localized message,
                        // so it follows the same failure path.
                        throw new IllegalStateException(LocaleUtils.getString(context, 2131624385));
                    }
                    File directory = gr.runtimeInstall().rootfsDir;
                    EngineInfo dk = (EngineInfo) y.target;
                    // Runs against the installed root file system with the stored plugin set, a
                    // current stamp and two localized strings, and returns the plan whose disable,
                    // enable and patchChanged fields feed the log line.
                    LkgPlan plan = ProfileFiles.runLocked(directory, dk, SafeModeRescue.nowStamp(),
                            LocaleUtils.getString(context, 2131624383), LocaleUtils.getString(context, 2131624382));
                    long offset = y.offset;
                    TimeZone zone = TimeZone.getDefault();
                    String when = SafeModeRescue.formatTimestamp(offset, zone);
                    List disabled = plan.disable;
                    ArrayList enabled = plan.enable;
                    String settingsLayer = plan.patchChanged ? "restored" : "unchanged";
                    String text = "[dsh-app] restored the last good plugin set from " + when + ": disabled " + disabled
                            + ", enabled " + enabled + ", settings layer " + settingsLayer;
                    gr.logLine(text, "system", text);
                    // Success hands the plan to kind 9 on the main thread, which converts it with
                    // toMap.
                    mainHandler.post(new TaskRunner(cb, plan, 9));
                } catch (Throwable e) {
                    String text = "[dsh-app] restoring the last good plugin set failed: " + e.getMessage();
                    gr.logLine(text, "system", text);
                    mainHandler.post(new TaskRunner(cb, e, 10));
                }
                return;
            }
            case 8: {
                DshRuntime gr = (DshRuntime) target;
                ResultHandler cb = (ResultHandler) argument;
                Object entries;
                try {
                    ArrayList list = SafeModeRescue.collectSuspects(gr.runtimeInstall().rootfsDir,
                            LocaleUtils.getString(gr.context, R.string.hidden_plugins_removed),
                            new RecoveryActions(gr, 7));
                    // Each suspect becomes a map with path, kind and detail, kept in list order.
                    ArrayList list4 = new ArrayList<>(CollectionUtils.sizeOf(list));
                    entries = list4;
                    for (Object entry : list) {
                        ConfigFinding sorted = (ConfigFinding) entry;
                        Pair2[] v9 = {
                                new Pair2("path", sorted.path),
                                new Pair2("kind", sorted.kind),
                                new Pair2("detail", sorted.detail)};
                        list4.add(MapUtils.mapOf(v9));
                    }
                } catch (Exception exc) {
                    // Any exception yields an empty list, so the callback still fires through kind
                    // 17 without an error.
                    entries = EmptyList.INSTANCE;
                }
                gr.mainHandler.post(new TaskRunner(cb, entries, 17));
                return;
            }
            // Delivers a result and no error; kinds 10 and 12 deliver the reverse to the same
            // relay type.
            case 9:
                ((ResultRelay) target).invoke(((LkgPlan) argument).toMap(), null);
                return;
            case 10: {
                Throwable error = (Throwable) argument;
                ((ResultRelay) target).invoke(null, error);
                return;
            }
            case 11: {
                ResultRelay cb = (ResultRelay) target;
                ArrayList renames = (ArrayList) argument;
                // Each rename pair becomes a map with from and to keys, kept in input order.
                ArrayList renamed = new ArrayList<>(CollectionUtils.sizeOf(renames));
                for (Object entry : renames) {
                    Pair2 rename = (Pair2) entry;
                    String from = (String) rename.first;
                    String to = (String) rename.second;
                    Pair2[] v9 = {
                            new Pair2("from", from),
                            new Pair2("to", to)};
                    renamed.add(MapUtils.mapOf(v9));
                }
                cb.invoke(renamed, null);
                return;
            }
            case 12: {
                Throwable error = (Throwable) argument;
                ((ResultRelay) target).invoke(null, error);
                return;
            }
            case 13: {
                DshRuntime gr = (DshRuntime) target;
                RuntimeLauncher launcher = (RuntimeLauncher) argument;
                // Locking on the runtime and comparing identity means a launcher that has since
                // been replaced is ignored, so a late failure cannot stop a newer launch.
                synchronized (gr) {
                    if (launcher == gr.launcher) {
                        launcher.launchState.failureReason = "startFailed";
                        gr.stopFailure(launcher.failureReason, false);
                    }
                }
                return;
            }
            // Kinds 14 and 15 both pass the throwable straight to the handler.
            case 14: {
                Throwable error = (Throwable) argument;
                ((ResultHandler) target).invoke(error);
                return;
            }
            case 15: {
                Throwable error = (Throwable) argument;
                ((ResultHandler) target).invoke(error);
                return;
            }
            case 16:
                ((ResultHandler) target).invoke((Map) argument);
                return;
            case 17:
                ((ResultHandler) target).invoke((List) argument);
                return;
            case 18: {
                Throwable error = (Throwable) argument;
                ((MultiStepFunction) target).invoke(error);
                return;
            }
            case 19: {
                EngineInfo dk = (EngineInfo) target;
                DshRuntime gr = (DshRuntime) argument;
                try {
                    RecoveryActions cb = new RecoveryActions(gr, 0);
                    // A null profile skips recording and the log line; an exception while
                    // recording is logged instead of thrown.
                    if (dk != null) {
                        cb.invoke(dk);
                        String text = "[dsh-app] DSH has been up for 2 minutes; recorded its plugin set as the last good one";
                        gr.logLine(text, "system", text);
                    }
                } catch (Exception e) {
                    String text = "[dsh-app] could not record the last good plugin set: " + e.getMessage();
                    gr.logLine(text, "system", text);
                }
                return;
            }
            case 20: {
                FlowSource ln = (FlowSource) target;
                MultiPurposeHelper vo = (MultiPurposeHelper) argument;
                PendingDialog pending = (PendingDialog) ln.value;
                // The dialog is dismissed only when the helper still points at the same pending
                // dialog, and that reference is cleared first, so a newer dialog is left alone.
                if (pending != null && (PendingDialog) vo.tertiary == pending) {
                    vo.tertiary = null;
                    Dialog dialog = pending.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                return;
            }
            case 21:
                ((SelfUpdateShizuku.Companion) target).runSdkAsync((Function0) argument);
                return;
            case 22: {
                ShareHandler pz = (ShareHandler) target;
                SpannedTextBuilder child = (SpannedTextBuilder) argument;
                Map payload;
                try {
                    payload = pz.buildPayload(child);
                } catch (Throwable e) {
                    Iterable spans = child.spans;
                    ArrayList skipped = new ArrayList<>(CollectionUtils.sizeOf(spans));
                    // One unreadable entry per span, built with a null first argument, stands in
                    // for the files that could not be read.
                    for (Uri uri : (Iterable<Uri>) spans) {
                        skipped.add(ShareHandler.errorEntry(null, "unreadable"));
                    }
                    // The fallback payload keeps the text and the language tag, sent as subject,
                    // with an empty file list.
                    payload = MapUtils.mapOf(
                            new Pair2("text", child.text),
                            new Pair2("subject", child.languageTag),
                            new Pair2("files", EmptyList.INSTANCE),
                            new Pair2("skipped", skipped));
                }
                // Success and fallback both reach kind 23 on the main handler.
                pz.mainHandler.post(new TaskRunner(pz, payload, 23));
                return;
            }
            case 23: {
                ShareHandler pz = (ShareHandler) target;
                Map payload = (Map) argument;
                // Until the handler is ready, payloads queue in pendingCalls instead of being
                // sent; a ready handler with no channel throws an uninitialized-property error.
                if (pz.ready) {
                    MethodChannel methods = pz.channel;
                    if (methods == null) {
                        Objects2.throwUninitialized("methods");
                        throw null;
                    }
                    methods.invokeMethod("share", payload, null);
                } else {
                    pz.pendingCalls.add(payload);
                }
                return;
            }
            case 25: {
                ServiceConnectionStub x = (ServiceConnectionStub) target;
                IBinder service = (IBinder) argument;
                // Each registered connection is told about the same component and binder; HashSet
                // iteration order is unspecified.
                for (ServiceConnection connection : (HashSet<ServiceConnection>) x.listeners) {
                    connection.onServiceConnected(x.componentName, service);
                }
                return;
            }
            case 26: {
                VoiceCallPlugin r = (VoiceCallPlugin) target;
                HashMap event = (HashMap) argument;
                try {
                    MethodChannel methodChannel = r.channel;
                    if (methodChannel == null) {
                        Objects2.throwUninitialized("methods");
                        throw null;
                    }
                    methodChannel.invokeMethod("event", event);
                } catch (Throwable e) {
                    // A failure to send the event is wrapped and discarded, so the event is lost
                    // without an error.
                    Failures.createFailure(e);
                }
                return;
            }
            case 28: {
                AtomicBoolean cancelled = (AtomicBoolean) target;
                Process process = (Process) argument;
                // The flag is set before the process is destroyed, so it is already true once the
                // process ends.
                cancelled.set(true);
                process.destroyForcibly();
                return;
            }
            default: {
                ImeMonitor ub = (ImeMonitor) target;
                ImeRequest f = (ImeRequest) argument;
                // Ends the IME request with a report built at this moment with reason timeout.
                ub.finish(f, ImeTraceParser.buildReportNow("timeout"));
                return;
            }
        }
    }
}
