/*
 * Implements a one-argument function whose body is picked by the integer blueprint fixed at
 * construction, so one class can stand in for many small callbacks. invoke switches on blueprint,
 * casts the two captured values (primary, secondary) and the argument to the types that branch
 * expects, and either returns a computed value or Unit.INSTANCE. The branches refresh the
 * companion notification, forward coroutine completion to another deferred or a callback, remove
 * handles and posted runnables, answer pet overlay prompts, handle screenshot results, open pet
 * assets, run gated actions, build a speech gate and complete batch waiters. Any blueprint outside
 * 5 to 27 takes the default branch, which builds a value from a map of bindings.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import ai.onnxruntime.OrtEnvironment;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import io.github.taldafen.dsh_app.companion.CompanionAlwaysOnService;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.background.RootProcess;
import io.github.taldafen.dsh_app.phone.background.RootStarter;
import io.github.taldafen.dsh_app.runtime.DshService;
import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

import unnamed.Result;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Runs one of several captured lambda bodies, selected by {@link #blueprint}. */
public final class LambdaDispatch implements Function1 {
    /** Which lambda body this instance runs. */
    public final int blueprint;
    /**
     * Second captured value; its type depends on blueprint, for example the Context in case 5 or
     * the target deferred in case 6.
     */
    public final Object secondary;
    /**
     * First captured value, cast per branch; for blueprint 20 it is the result callback given to
     * the six-argument constructor.
     */
    public final Object primary;

    /**
     * Builds a blueprint-20 instance; only the result callback and the extra value are stored, and
     * the replies, scope, long and options arguments are not kept.
     */
    public LambdaDispatch(ResultCallback5 result, StatusReplies replies, CallScope scope, long longValue, CallOptions options, Object extra) {
        this.blueprint = 20;
        this.primary = result;
        this.secondary = extra;
    }

    /**
     * Takes blueprint first, then secondary, then primary, an order unlike the three-argument
     * constructor, so callers must match it to the casts of the chosen branch.
     */
    public LambdaDispatch(int blueprint, Object secondary, Object primary, boolean flag) {
        this.blueprint = blueprint;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Takes primary first and blueprint last; a swapped primary and secondary makes the branch's
     * casts throw ClassCastException when invoked.
     */
    public LambdaDispatch(Object primary, Object secondary, int blueprint) {
        this.blueprint = blueprint;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Each branch casts arg to its own type, so a mismatched argument throws ClassCastException;
     * cases 11, 17, 18, 19, 26 and the default return a computed value, the rest return
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object arg) {
        switch (blueprint) {
            // Reloads companion messages for the battery state's epoch, filters them, tells the
            // optional listener whether any remain, then shows or cancels the notification.
            case 5: {
                Context context = (Context) secondary;
                Function1 listener = (Function1) primary;
                BatteryState state = (BatteryState) arg;
                // The getClass call is a null check: a null state throws NullPointerException
                // before any work.
                state.getClass();
                CompanionNotifications.restoreFromNotifications(context, state.epoch);
                ArrayList entries = CompanionNotifications.companionMessages;
                // Removes matching entries in place from the shared list, so the emptiness test
                // below sees the filtered list.
                ArrayOps.removeWhere(entries, new SharedLambda(13));
                boolean empty = entries.isEmpty();
                if (listener != null) {
                    // Passes true when at least one message is left after filtering.
                    listener.invoke(!empty);
                }
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                // The notification stays while the always-on service runs without a listener
                boolean alwaysOn = state.enabled && CompanionAlwaysOnService.running && listener == null;
                // Cancels only when no messages remain and the always-on case does not apply; for
                // example with zero messages, state enabled, the service running and no listener,
                // the notification is re-posted instead.
                if (!alwaysOn && empty) {
                    manager.cancel(1129270608);
                } else {
                    // Re-posting under the same id replaces the earlier notification rather than
                    // adding a second one.
                    manager.notify(1129270608, CompanionNotifications.buildNotification(context, false, state.epoch, alwaysOn, 2));
                }
                return Unit.INSTANCE;
            }
            // Copies a finished source's outcome into the target: a CancellationException cancels
            // it, any other error completes it exceptionally, and a null error passes along the
            // source's value.
            case 6: {
                kotlinx.coroutines.Deferred source = (kotlinx.coroutines.Deferred) primary;
                kotlinx.coroutines.CompletableDeferred target = (kotlinx.coroutines.CompletableDeferred) secondary;
                Throwable error = (Throwable) arg;
                source.getClass();
                target.getClass();
                if (error != null) {
                    if (error instanceof CancellationException) {
                        target.cancel((CancellationException) error);
                    } else {
                        target.completeExceptionally(error);
                    }
                } else {
                    // getCompleted throws if the source has not completed, so this relies on
                    // running only after the source is done.
                    target.complete(source.getCompleted());
                }
                return Unit.INSTANCE;
            }
            // Reports a deferred's end to the callback; cancellation is tested first because
            // CancellationException would otherwise be sent to onFailure as an ordinary error.
            case 7: {
                CompletionCallback callback = (CompletionCallback) primary;
                kotlinx.coroutines.Deferred value = (kotlinx.coroutines.CompletableDeferred) secondary;
                Throwable error = (Throwable) arg;
                if (error != null) {
                    if (error instanceof CancellationException) {
                        callback.onCancelled();
                    } else {
                        callback.onFailure(error);
                    }
                } else {
                    callback.onSuccess(value.getCompleted());
                }
                return Unit.INSTANCE;
            }
            // Unregisters the captured handle from its owner's collection.
            case 8: {
                HandleOwner owner = (HandleOwner) primary;
                Handle handle = (Handle) secondary;
                owner.handles.remove(handle);
                return Unit.INSTANCE;
            }
            // Moves delivery of the outcome onto the bridge's handler thread by posting a runnable
            // that carries the outcome and the callback.
            case 9: {
                MainThreadBridge bridge = (MainThreadBridge) primary;
                ResultCallback5 result = (ResultCallback5) secondary;
                Result outcome = (Result) arg;
                bridge.handler.post(new ResultRunnable(outcome, result, 9));
                return Unit.INSTANCE;
            }
            // Cancels the posted runnable if it is still pending; once it has run, removeCallbacks
            // has nothing to remove.
            case 10: {
                HandlerOwner owner = (HandlerOwner) primary;
                ResultRunnable runnable = (ResultRunnable) secondary;
                owner.handler.removeCallbacks(runnable);
                return Unit.INSTANCE;
            }
            // Reads the enabled state of a component of this app's own package, named by the
            // class-name argument, and returns the setting boxed as an Integer.
            case 11: {
                PackageManager manager = (PackageManager) primary;
                Context context = (Context) secondary;
                String className = (String) arg;
                className.getClass();
                String packageName = context.getPackageName();
                return manager.getComponentEnabledSetting(new ComponentName(packageName, className));
            }
            case 12: {
                CaptureHolder holder = (CaptureHolder) primary;
                ResultCallback5 result = (ResultCallback5) secondary;
                // Unboxes the Result and acts only on failure; a successful outcome falls through
                // with no reply.
                Object outcome = ((Result) arg).unbox_impl();
                Throwable error = Result.exceptionOrNull_impl(outcome);
                if (error != null) {
                    ShareSession session = (ShareSession) holder.second;
                    // The session is marked finished and its pending value cleared before the
                    // error reply, so it is settled when the callback runs.
                    session.finished.set(true);
                    session.pending = null;
                    result.error("Share failed", error.getMessage(), error);
                }
                return Unit.INSTANCE;
            }
            // Forwards a non-null state update to the binder for the captured slot.
            case 13: {
                StateBinder binder = (StateBinder) primary;
                StateSlot slot = (StateSlot) secondary;
                StateUpdate update = (StateUpdate) arg;
                update.getClass();
                binder.bind(slot, update);
                return Unit.INSTANCE;
            }
            case 14: {
                Function1 listener = (Function1) primary;
                DisplayState state = (DisplayState) secondary;
                Integer mode = (Integer) arg;
                // A pending override forces mode 2 whatever was reported; a reported 0 with an
                // override set reaches the listener as 2.
                if (state.pendingOverride != null) {
                    mode = 2;
                }
                // Null check: a null mode with no override throws here, before the listener is
                // called.
                mode.getClass();
                listener.invoke(mode);
                return Unit.INSTANCE;
            }
            // Handles the user's answer to a pet overlay prompt; nothing happens unless the
            // token's serial equals the current window generation and the prompt has an event.
            case 15: {
                OverlayToken token = (OverlayToken) primary;
                PendingPrompt prompt = (PendingPrompt) secondary;
                PromptAnswer answer = (PromptAnswer) arg;
                answer.getClass();
                AnswerAction action = answer.action;
                // A token from an earlier window generation makes the whole answer a no-op,
                // activity time included.
                if (token.serial == PetOverlayController.windowSlots.generation) {
                    PetOverlayController.settings.markActivity(System.currentTimeMillis());
                    PromptEvent event = prompt.event;
                    if (event != null) {
                        // OPEN opens the session target instead of sending anything; every other
                        // action needs the prompt panel to exist.
                        if (action == AnswerAction.OPEN) {
                            PetOverlayController.openTarget(prompt.sessionId, prompt.host, null);
                        } else {
                            PromptPanel panel = PetOverlayController.panel;
                            if (panel != null) {
                                Slot slot = PetOverlayController.answerSlot;
                                String promptId = prompt.id;
                                slot.getClass();
                                // Only one answer may be in flight at a time
                                KeyedTask guard;
                                // When the slot is already occupied the guard stays null and this
                                // answer is dropped; a new guard is stored before sending, so
                                // later answers see the slot taken.
                                if ((KeyedTask) slot.value != null) {
                                    guard = null;
                                } else {
                                    guard = new KeyedTask(promptId, 5);
                                    slot.value = guard;
                                }
                                if (guard != null) {
                                    // The panel is marked busy with this answer before the event
                                    // goes out.
                                    panel.setBusy(answer);
                                    Pair host = new Pair("host", prompt.host);
                                    Pair sessionId = new Pair("sessionId", prompt.sessionId);
                                    Pair eventId = new Pair("eventId", event.eventId);
                                    Pair eventToken = new Pair("token", event.token);
                                    Pair kind = new Pair("kind", event.kind);
                                    String decision = null;
                                    // ALLOW and REJECT map to decision strings; any other action
                                    // sends a null decision alongside the answer's choice.
                                    switch (action) {
                                        case ALLOW:
                                            decision = "allow";
                                            break;
                                        case REJECT:
                                            decision = "reject";
                                            break;
                                        default:
                                            break;
                                    }
                                    Pair[] fields = new Pair[7];
                                    fields[0] = host;
                                    fields[1] = sessionId;
                                    fields[2] = eventId;
                                    fields[3] = eventToken;
                                    Pair decisionField = new Pair("decision", decision);
                                    Pair choice = new Pair("choice", answer.choice);
                                    fields[4] = kind;
                                    fields[5] = decisionField;
                                    fields[6] = choice;
                                    // The callback captures the guard, answer, prompt and event,
                                    // so the reply can be matched to this request.
                                    PetOverlayController.sendEvent("answer", MapUtils.mapOf(fields),
                                            new AnswerCallback(guard, answer, prompt, event, 0));
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            // Handles a finished screenshot: it either opens the result in the entry activity or
            // passes the file to a background task and, when opening was allowed, shows a failure
            // toast.
            case 16: {
                ScreenshotRequest request = (ScreenshotRequest) primary;
                OverlayToken token = (OverlayToken) secondary;
                ScreenshotOutcome shot = (ScreenshotOutcome) arg;
                PetOverlayController controller = PetOverlayController.INSTANCE;
                shot.getClass();
                // The screenshot gate is the pet's suppressor, holding the request while it runs.
                Guard slot = PetOverlayController.suppressor;
                slot.getClass();
                boolean show;
                // Only the request still held there claims the result and clears the slot; a
                // request replaced by a newer one leaves the slot alone and shows nothing.
                if ((ScreenshotRequest) slot.current != request) {
                    show = false;
                } else {
                    slot.current = null;
                    show = request.showResult;
                }
                // The result is only opened when the overlay is idle and no session blocks it
                boolean canOpen = false;
                // Also requires the same window generation as the token and a visible overlay.
                if (show && token.serial == PetOverlayController.windowSlots.generation && PetOverlayController.overlayVisible) {
                    PetSettings activity = PetOverlayController.settings;
                    // The pet must be enabled, have no ask pending, not be suppressed and be past
                    // its snooze time.
                    if (activity.enabled && !activity.askPending && !PetOverlayController.suppressor.isActive()
                            && System.currentTimeMillis() >= activity.snoozedUntil) {
                        ActiveSessions sessions = ActiveSessions.instance;
                        String reason;
                        SessionInfo session;
                        // A current session blocks opening when describe gives a reason; canOpen
                        // becomes true only with no session or a null reason.
                        if (sessions != null && (session = sessions.current()) != null) {
                            reason = sessions.describe(session);
                        } else {
                            reason = null;
                        }
                        if (reason == null) {
                            canOpen = true;
                        }
                    }
                }
                String path = shot.path;
                if (canOpen && path != null) {
                    Context app = PetOverlayController.appContext;
                    if (app == null) {
                        Objects2.throwUninitialized("app");
                        throw null;
                    }
                    // Hands the screenshot path to the entry activity under the screenshot action.
                    Intent intent = new Intent(app, EntryActivity.class)
                            .setAction("io.github.taldafen.dsh_app.action.SCREENSHOT")
                            .putExtra("screenshot_path", path);
                    intent.getClass();
                    PetOverlayController.startPetActivity(null, intent);
                } else {
                    // A result that is not opened still has its path passed to a task on the
                    // screenshot executor, keeping file work off this thread.
                    if (path != null) {
                        Context app = PetOverlayController.appContext;
                        if (app == null) {
                            Objects2.throwUninitialized("app");
                            throw null;
                        }
                        File cacheDir = app.getApplicationContext().getCacheDir();
                        ((ExecutorService) ScreenshotFiles.executor.getValue()).execute(new FileTask(cacheDir, path, 8));
                    }
                    // The toast appears only when opening was allowed but no path came back, so
                    // results that were not wanted stay silent.
                    if (canOpen) {
                        Context app = PetOverlayController.appContext;
                        if (app == null) {
                            Objects2.throwUninitialized("app");
                            throw null;
                        }
                        ScreenshotFailure failure = shot.failure;
                        int index;
                        // A null failure maps to index -1, which picks the fallback string just
                        // like any unmatched index.
                        if (failure == null) {
                            index = -1;
                        } else {
                            index = ScreenshotFailureSwitch.$SwitchMap$unnamed$ScreenshotFailure[failure.ordinal()];
                        }
                        // Indices 1 to 5 each choose their own string resource and any other index
                        // uses the fallback; duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(app,
                                ResourceStrings.getString(app,
                                        index != 1
                                                ? index != 2
                                                ? index != 3 ? index != 4 ? index != 5 ? 2131624195 : 2131624197 : 2131624194 : 2131624196
                                                : 2131624193 : 2131624198), 1).show();
                    }
                }
                // The overlay is updated on every path, after the slot may have been cleared.
                controller.update();
                return Unit.INSTANCE;
            }
            // Opens a pet asset stream; pet "cat" and file "idle.png" give
            // "assets/pets/cat/idle.png" before the mapper runs, and any exception returns null
            // instead of a stream.
            case 17: {
                CaptureHolder holder = (CaptureHolder) primary;
                String pet = (String) secondary;
                String fileName = (String) arg;
                fileName.getClass();
                Object stream = null;
                try {
                    stream = ((Context) holder.first).getAssets()
                            .open((String) ((PathMapper) holder.second).invoke("assets/pets/" + pet + "/" + fileName));
                } catch (Exception ignored) {
                }
                return stream;
            }
            // Delegates to the gate, which decides whether the action runs for this key and what
            // is returned.
            case 18: {
                TaskGate gate = (TaskGate) primary;
                GateKey key = (GateKey) secondary;
                Function0 action = (Function0) arg;
                action.getClass();
                return gate.runIfOpen(key, action);
            }
            // Runs the action only if the gate is open for the ticket's key and the holder still
            // holds this ticket.
            case 19: {
                GateTicket ticket = (GateTicket) primary;
                CaptureHolder holder = (CaptureHolder) secondary;
                Function0 action = (Function0) arg;
                action.getClass();
                TaskGate gate = ticket.gate;
                GateKey key = ticket.key;
                gate.getClass();
                key.getClass();
                boolean ran = false;
                // Both locks are held while the action runs, gate lock first; other code taking
                // both should use the same order to avoid deadlock.
                synchronized (gate.lock) {
                    if (gate.isOpen(key)) {
                        synchronized (holder.first) {
                            if ((GateTicket) holder.second == ticket) {
                                action.invoke();
                                ran = true;
                            }
                        }
                    }
                }
                // Returned boxed, telling the caller whether the action actually ran.
                return ran;
            }
            // Replies to the method call with an "unsupported" status after a null check on the
            // arguments.
            case 20: {
                ResultCallback5 result = (ResultCallback5) primary;
                ((MethodArgs) arg).getClass();
                result.success(StatusReplies.of("unsupported"));
                return Unit.INSTANCE;
            }
            // On disposal, removes the pending tick runnable from its handler.
            case 21: {
                Handler handler = (Handler) primary;
                TickRunnable tick = (TickRunnable) secondary;
                ((Disposal) arg).getClass();
                handler.removeCallbacks(tick);
                return Unit.INSTANCE;
            }
            case 22: {
                OverlayWindow window = (OverlayWindow) primary;
                HideRunnable hide = (HideRunnable) secondary;
                ((Disposal) arg).getClass();
                window.handler.removeCallbacks(hide);
                return Unit.INSTANCE;
            }
            case 23: {
                RequestTracker tracker = (RequestTracker) primary;
                TrackedRequest request = (TrackedRequest) secondary;
                ((Disposal) arg).getClass();
                // Under the tracker lock, clears current only if it is still this request, so a
                // newer request is never dropped.
                synchronized (tracker.lock) {
                    if ((TrackedRequest) tracker.current == request) {
                        tracker.current = null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 24:
                // The root channel's failure callback: the reason is noted for its process.
                ((RootStarter) primary).channelFailed((RootProcess) secondary, (String) arg);
                return Unit.INSTANCE;
            // After an install attempt, starts the service with a flag saying whether it
            // succeeded, then replies success with null or install_failed with the error message.
            case 25: {
                InstallerPlugin plugin = (InstallerPlugin) primary;
                ResultCallback5 result = (ResultCallback5) secondary;
                Throwable error = (Throwable) arg;
                // The plugin's app context must be initialized before any service start or reply.
                Context context = plugin.appContext;
                if (context == null) {
                    Objects2.throwUninitialized("appContext");
                    throw null;
                }
                Context serviceContext = plugin.appContext;
                if (serviceContext == null) {
                    Objects2.throwUninitialized("appContext");
                    throw null;
                }
                context.startService(new Intent(serviceContext, DshService.class)
                        .setAction("")
                        .putExtra("", error == null));
                if (error == null) {
                    result.success(null);
                } else {
                    result.error("install_failed", error.getMessage(), null);
                }
                return Unit.INSTANCE;
            }
            // Builds a speech gate: a neural gate from the voice activity and turn detection
            // models when ONNX Runtime loads and runs, otherwise an energy gate; the boolean
            // argument goes to whichever gate is built.
            case 26: {
                SpeechGateFactory factory = (SpeechGateFactory) primary;
                Slot prefs = (Slot) secondary;
                boolean booleanValue = (Boolean) arg;
                Context context = factory.context;
                if (context == null) {
                    Objects2.throwUninitialized("context");
                    throw null;
                }
                AssetManager assets = context.getAssets();
                assets.getClass();
                CaptureHolder marker = null;
                VoiceActivityModel vad = null;
                TurnDetectionModel turn = null;
                // Falls back to the energy gate whenever the neural models can't be loaded
                try {
                    String version = "" + OrtEnvironment.getEnvironment().getVersion();
                    // Trial state is keyed by the runtime version string, and a version whose
                    // marker reports an earlier crash goes straight to the energy gate.
                    marker = new CaptureHolder(prefs, version, 15);
                    if (marker.crashedBefore()) {
                        Log.w("SpeechGates", "ONNX Runtime crashed here before; using energy gate");
                        return new EnergyGate(booleanValue);
                    }
                    boolean verified = ((SharedPreferences) prefs.value).getBoolean(version.concat(""), false);
                    // For an unverified version the .trying flag is set before any model loads, so
                    // an attempt that never returns stays recorded.
                    if (!verified) {
                        prefs.putFlag(version.concat(".trying"), true);
                    }
                    vad = new VoiceActivityModel(AssetBytes.read(assets, ""));
                    turn = new TurnDetectionModel(AssetBytes.read(assets, "smart-turn-v3.2-cpu.onnx"));
                    // Runs one silent 512-sample frame through the voice model, then resets it so
                    // the warm-up leaves no state behind.
                    vad.process(new short[512]);
                    vad.reset();
                    if (!verified) {
                        // Only unverified versions pay for a full turn prediction on 128000 zero
                        // samples before being marked verified.
                        turn.predict(new float[128000]);
                        marker.markVerified();
                    }
                    return new NeuralGate(vad, turn, booleanValue, new GateLambda(null, null, 27));
                } catch (Exception e) {
                    if (marker != null) {
                        ((Slot) marker.first).putFlag(((String) marker.second).concat(".trying"), false);
                    }
                    Log.w("SpeechGates", "Neural models unavailable; using energy gate", e);
                } catch (LinkageError e) {
                    if (marker != null) {
                        ((Slot) marker.first).putFlag(((String) marker.second).concat(".trying"), false);
                    }
                    Log.w("SpeechGates", "ONNX Runtime unavailable; using energy gate", e);
                }
                // Closes whichever models were created before the failure, turn model first,
                // before falling back.
                if (turn != null) {
                    turn.close();
                }
                if (vad != null) {
                    vad.close();
                }
                return new EnergyGate(booleanValue);
            }
            // Completes each captured waiter, exceptionally with the error or normally with Unit,
            // and only then removes the batch from the shared waiting list.
            case 27: {
                List waiters = (List) primary;
                BatchWaiters queue = (BatchWaiters) secondary;
                Throwable error = (Throwable) arg;
                if (error != null) {
                    Iterator iterator = waiters.iterator();
                    while (iterator.hasNext()) {
                        ((kotlinx.coroutines.CompletableDeferred) iterator.next()).completeExceptionally(error);
                    }
                } else {
                    Iterator iterator = waiters.iterator();
                    while (iterator.hasNext()) {
                        ((kotlinx.coroutines.CompletableDeferred) iterator.next()).complete(Unit.INSTANCE);
                    }
                }
                // Removal happens under the queue lock because the waiting list is shared with
                // other threads.
                synchronized (queue.lock) {
                    queue.waiting.removeAll(waiters);
                }
                return Unit.INSTANCE;
            }
            // Builds a use case from the inputs bound to it in the map; a use case with no binding
            // is reported through Diagnostics.fail.
            default: {
                HashMap bindings = (HashMap) primary;
                BuildContext buildContext = (BuildContext) secondary;
                BuildStep useCase = (BuildStep) arg;
                useCase.getClass();
                Object binding = bindings.get(useCase);
                Object built = null;
                if (binding != null) {
                    BuildInputs inputs = (BuildInputs) binding;
                    built = useCase.build(buildContext, inputs.first, inputs.second);
                    // A null build result throws here rather than being returned.
                    built.getClass();
                } else {
                    Diagnostics.fail("Required value was null.");
                }
                return built;
            }
        }
    }
}
