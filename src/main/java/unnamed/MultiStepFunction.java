/*
 * A single-argument callback whose branch is chosen by kind, with first and second holding that
 * branch's context. Kind 1 reports an install result to the service and to a pending result. Kind
 * 2 builds a speech gate, preferring neural models and falling back to an energy gate. Kind 3
 * completes a batch of deferreds and drops them from a registry's pending list. Kind 5 removes a
 * job from a listener registry. Any other kind, including 0 and 4, answers a JavaScript prompt.
 */
package unnamed;

import ai.onnxruntime.OrtEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;
import android.webkit.JsPromptResult;

import io.github.taldafen.dsh_app.phone.background.RootProcess;
import io.github.taldafen.dsh_app.phone.background.RootStarter;
import io.github.taldafen.dsh_app.runtime.DshService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiStepFunction implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiStepFunction(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z = true;
        switch (this.kind) {
            // A null throwable means success: the ok extra is true only then, and the pending
            // result gets success(null); otherwise it gets an install_failed error carrying the
            // throwable's message.
            case 1:
                ResultCallback5 pendingResult = (ResultCallback5) this.second;
                Throwable th = (Throwable) obj;
                RuntimePlugin runtimePlugin = (RuntimePlugin) this.first;
                Context context = runtimePlugin.appContext;
                // If appContext is null, the branch calls Objects2.fail with the field name and
                // then throws.
                if (context != null) {
                    Context context2 = runtimePlugin.appContext;
                    if (context2 != null) {
                        if (th != null) {
                            z = false;
                        }
                        // The service is told about the outcome before the pending result is
                        // answered.
                        context.startService(new Intent(context2, DshService.class).setAction("io.github.taldafen.dsh_app.INSTALL_DONE").putExtra("ok", z));
                        if (th == null) {
                            pendingResult.success(null);
                        } else {
                            pendingResult.error("install_failed", th.getMessage(), null);
                        }
                        return Unit.INSTANCE;
                    }
                    Objects2.fail("appContext");
                    throw null;
                }
                Objects2.fail("appContext");
                throw null;
            case 2:
                PlayerCompletionListener playerCompletionListener = (PlayerCompletionListener) this.second;
                // The Boolean argument is passed unchanged to whichever gate is returned.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                VoiceCallPlugin voiceCallPlugin = (VoiceCallPlugin) this.first;
                Context context3 = voiceCallPlugin.appContext;
                if (context3 != null) {
                    AssetManager assets = context3.getAssets();
                    assets.getClass();
                    VoiceSession vadSession = null;
                    SileroVadModel sileroVadModel = null;
                    AudioPreprocessor audioPreprocessor = null;
                    try {
                        // The marker keys are built from the ONNX Runtime version, so the flags
                        // read and written below, such as the key plus ".ok", belong to that
                        // version alone.
                        String str = "ort-" + OrtEnvironment.getEnvironment().getVersion();
                        vadSession = new VoiceSession(playerCompletionListener, false, str, 27);
                        // After an earlier crash the neural models are never loaded, and the
                        // energy gate is returned directly.
                        if (vadSession.hasCrashedBefore()) {
                            Log.w("SpeechGates", "ONNX Runtime crashed here before; using energy gate");
                            return new SpeechGate(booleanValue);
                        }
                        String okKey = str.concat(".ok");
                        // The success flag is read from the SharedPreferences held in the
                        // listener's target, and it defaults to false when absent.
                        boolean verified = ((SharedPreferences) playerCompletionListener.target).getBoolean(okKey, false);
                        // Until the warm-up for this runtime version succeeds, it stays marked as in progress.
                        if (!verified) {
                            playerCompletionListener.putBoolean(str.concat(".trying"), true);
                        }
                        sileroVadModel = new SileroVadModel(AssetLoader.loadBytes(assets, "silero_vad.onnx"));
                        audioPreprocessor = new AudioPreprocessor(AssetLoader.loadBytes(assets, "smart-turn-v3.2-cpu.onnx"));
                        // A single 512-sample frame of silence runs through the VAD model, then
                        // reset clears any state that frame left behind before real audio arrives.
                        sileroVadModel.process(new short[512]);
                        sileroVadModel.reset();
                        if (!verified) {
                            // The full turn-model prediction on 128000 zero floats runs only while
                            // the version is unverified, and markOk is reached only if that
                            // prediction returns without throwing.
                            audioPreprocessor.predict(new float[128000]);
                            vadSession.markOk();
                        }
                        // On this path both models are handed to the detector together with a new
                        // single-thread executor, and they are not closed here.
                        return new SpeechDetector(sileroVadModel, audioPreprocessor, booleanValue, java.util.concurrent.Executors.newSingleThreadExecutor());
                    } catch (Exception e) {
                        if (vadSession != null) {
                            ((PlayerCompletionListener) vadSession.owner).putBoolean(((String) vadSession.key).concat(".trying"), false);
                        }
                        Log.w("SpeechGates", "Neural models unavailable; using energy gate", e);
                    } catch (LinkageError e2) {
                        if (vadSession != null) {
                            ((PlayerCompletionListener) vadSession.owner).putBoolean(((String) vadSession.key).concat(".trying"), false);
                        }
                        Log.w("SpeechGates", "ONNX Runtime unavailable; using energy gate", e2);
                    }
                    // Models loaded before the failure are closed, the preprocessor first; a
                    // failure while closing is only logged, so the energy gate is still returned.
                    try {
                        if (audioPreprocessor != null) {
                            audioPreprocessor.close();
                        }
                        if (sileroVadModel != null) {
                            sileroVadModel.close();
                        }
                    } catch (Exception e3) {
                        Log.w("SpeechGates", "Could not close the speech models", e3);
                    }
                    return new SpeechGate(booleanValue);
                }
                // A null context is reported through Objects2.fail with the name "context", and
                // the branch then throws.
                Objects2.fail("context");
                throw null;
            case 3:
                List list = (List) this.first;
                PendingRegistry pendingRegistry = (PendingRegistry) this.second;
                // A null throwable completes every deferred with Unit; otherwise every deferred
                // completes exceptionally with the same throwable. The deferreds are removed from
                // the pending list only after they are completed, under the registry lock.
                Throwable th2 = (Throwable) obj;
                if (th2 != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((kotlinx.coroutines.CompletableDeferred) it.next()).completeExceptionally(th2);
                    }
                } else {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        ((kotlinx.coroutines.CompletableDeferred) it2.next()).complete(Unit.INSTANCE);
                    }
                }
                synchronized (pendingRegistry.lock) {
                    pendingRegistry.pending.removeAll(list);
                }
                return Unit.INSTANCE;
            case 5:
                // The job is removed under the registry lock whatever the throwable is; the
                // throwable itself is not used.
                Object obj3 = (kotlinx.coroutines.Job) this.second;
                Throwable th3 = (Throwable) obj;
                ListenerRegistry listenerRegistry = (ListenerRegistry) this.first;
                synchronized (listenerRegistry.lock) {
                    listenerRegistry.listeners.remove(obj3);
                }
                return Unit.INSTANCE;
            default:
                // A failed result logs its error and cancels the prompt; a successful non-null
                // string confirms it, and a null value cancels it, so every path answers the
                // prompt.
                ConfirmResult confirmResult = (ConfirmResult) obj;
                JsPromptResult jsPromptResult = (JsPromptResult) this.second;
                ConfirmHolder confirmHolder = (ConfirmHolder) this.first;
                if (confirmResult.failed) {
                    ActionPolicy actionPolicy = confirmHolder.policyHolder.policy;
                    Throwable th4 = confirmResult.error;
                    // A failed result must carry an error; a null error throws here, before the
                    // prompt is cancelled.
                    Objects.requireNonNull(th4);
                    actionPolicy.getClass();
                    ActionPolicy.logError(th4);
                    jsPromptResult.cancel();
                } else {
                    String str2 = (String) confirmResult.value;
                    if (str2 != null) {
                        jsPromptResult.confirm(str2);
                    } else {
                        jsPromptResult.cancel();
                    }
                }
                return null;
        }
    }

    /** The outcome of a prompt's answer: its value, or the error that stopped it. */
    public static final class ConfirmResult {
        /**
         * The default branch reads error only when failed is set, and reads value only when it is
         * not.
         */
        public final boolean failed;
        public final Throwable error;
        public final Object value;

        public ConfirmResult(boolean failed, Throwable error, Object value) {
            this.failed = failed;
            this.error = error;
            this.value = value;
        }
    }

    /** Who answers a JavaScript prompt, and the policy that reports its failures. */
    public static final class ConfirmHolder {
        public PolicyHolder policyHolder;
    }

    public static final class PolicyHolder {
        public ActionPolicy policy;
    }

    public static final class ActionPolicy {
        /**
         * The error is written at error level under the DshWebView tag.
         */
        public static void logError(Throwable error) {
            Log.e("DshWebView", "prompt failed", error);
        }
    }
}
