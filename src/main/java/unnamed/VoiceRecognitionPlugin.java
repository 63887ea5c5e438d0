/*
 * Bridges Dart code to Android voice input over the method channel "dsh/voice" and streams session
 * events over "dsh/voice/events". There are two capture paths: the platform SpeechRecognizer, and
 * a MicrophoneRecorder whose WAV bytes are fetched on a background thread when it is stopped. Both
 * start commands first call invalidateRecorder, so at most one capture source is held at a time.
 * sessionCounter is a generation number handed to recorder callbacks and advanced on every
 * invalidation, so each new start or cancel marks earlier callbacks as belonging to an older
 * session. Background jobs are counted in runningTasks, and a cancel that arrives while any are
 * counted has its reply parked in pendingCancelResults instead of being answered at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class VoiceRecognitionPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, StreamHandler, PermissionResultListener {
    /**
     * Application context from the engine binding; context() throws if it is read before
     * onAttachedToEngine sets it.
     */
    public android.content.Context appContext;
    /**
     * Current activity binding, or null while detached; permission prompts need its activity, and
     * the settings launch and recognizer creation prefer it.
     */
    public ActivityPluginBinding activityBinding;
    /**
     * Set while Dart listens on the events channel; sendSessionEvent drops events while it is
     * null.
     */
    public EventSinkFactory eventSink;
    public SpeechRecognizer recognizer;
    /**
     * Id from DictationSessions.acquireId for the live recognizer, handed back by
     * destroyRecognizer.
     */
    public int recognizerToken;
    /**
     * Id acquired when the current recorder started; it is passed along with that recorder's
     * background clear or finish job.
     */
    public int recorderToken;
    public MicrophoneRecorder pcmRecorder;
    public VoiceEnvironment recognizerInfo;
    /**
     * Example: a recorder started at generation 3 keeps 3 in its callbacks, and a later cancel
     * moves this counter to 4.
     */
    public long sessionCounter;
    /**
     * Handler bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reply for the one open microphone permission request; a second request made while this is
     * set gets a "busy" error.
     */
    public ResultCallback5 pendingPermissionResult;
    /**
     * Incremented by runInBackground for each thread it starts; cancel replies at once only while
     * this is zero.
     */
    public int runningTasks;
    /**
     * Replies to cancel calls that arrived while background work was still counted.
     */
    public final ArrayList pendingCancelResults = new ArrayList();
    /**
     * Request code that onRequestPermissionsResult matches to pick out this plugin's microphone
     * request from others on the same activity.
     */
    public static final int REQUEST_CODE_MIC = 22083;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding bindings) {
        this.appContext = bindings.applicationContext;
        // The channel names must match the ones the Dart side opens.
        MethodChannel methodChannel = new MethodChannel(bindings.binaryMessenger, "dsh/voice");
        methodChannel.setMethodCallHandler(this);
        new EventChannel(bindings.binaryMessenger, "dsh/voice/events").setStreamHandler(this);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        this.activityBinding = binding;
        // Registers for permission results; detach removes the listener again.
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Configuration changes go through a full detach, so an open permission request is
        // answered "denied" and any capture is torn down before the activity comes back.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Re-registers the permission listener on the new activity binding.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
        }
        this.activityBinding = null;
        ResultCallback5 pending = this.pendingPermissionResult;
        // Without an activity the open permission request can never get a result, so it is
        // answered "denied" rather than left waiting.
        if (pending != null) {
            pending.success("denied");
        }
        this.pendingPermissionResult = null;
        // Detaching also ends any recognizer or recorder session.
        invalidateRecorder();
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback5 result) {
        String method = call.method;
        String denied = "denied";
        // Method names not matched below fall through to notImplemented.
        switch (method) {
            case "permission":
                result.success(hasMicPermission() ? "granted" : denied);
                return;
            case "openSettings":
                // Opens this app's details screen in system settings; the reply is true when
                // startActivity returns and false when it throws.
                Uri packageUri = Uri.fromParts("package", context().getPackageName(), null);
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
                ActivityPluginBinding settingsBinding = this.activityBinding;
                Activity settingsActivity = settingsBinding != null ? settingsBinding.getActivity() : null;
                boolean opened;
                try {
                    if (settingsActivity != null) {
                        settingsActivity.startActivity(settingsIntent);
                    } else {
                        // Without an activity, the application context needs
                        // FLAG_ACTIVITY_NEW_TASK to start an activity.
                        context().startActivity(settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    opened = true;
                } catch (Throwable error) {
                    opened = false;
                }
                result.success(Boolean.valueOf(opened));
                return;
            case "capabilities":
                // Replies with a map holding recognizer availability from the detected
                // environment, recorder always true, whether the system recognizer is judged
                // unreliable, and a hash identifying the environment.
                VoiceEnvironment environment = VoiceDiagnostics.detectEnvironment(context());
                Pair pair = new Pair("recognizer", environment.recognizerAvailable);
                Pair pair2 = new Pair("recorder", Boolean.TRUE);
                result.success(MapsKt.mapOf(new Pair[]{pair, pair2, new Pair("systemUnreliable", VoiceDiagnostics.isSystemUnreliable(context(), environment)), new Pair("environmentId", environment.fingerprintHash())}));
                return;
            case "streamingPcm":
                String source = (String) call.argument("source");
                Number pcmSession = (Number) call.argument("pcmSession");
                // A missing pcmSession counts as session 0.
                long pcmSessionId = pcmSession != null ? pcmSession.longValue() : 0L;
                // No source means stop forwarding, but only when the active stream belongs to this
                // session, so a late stop cannot end a newer stream. Example: the active stream
                // has session 7; a call with pcmSession 5 leaves it in place, while one with 7
                // clears it.
                if (source == null) {
                    TimedEntry activeStream = DictationState.activeStream;
                    if (activeStream != null && activeStream.timestampMs == pcmSessionId) {
                        DictationState.activeStream = null;
                    }
                    result.success(null);
                    return;
                }
                // Only "call" and "dictation" are accepted; any other value is rejected and the
                // active stream is left untouched.
                if (!source.equals("call") && !source.equals("dictation")) {
                    result.error("pcm-source", "invalid PCM source", null);
                    return;
                }
                // Replaces any active stream; the session id is kept in the entry's timestamp
                // field, which the stop check compares.
                DictationState.activeStream = new TimedEntry(source, pcmSessionId, new PcmForwarder(6, this));
                result.success(null);
                return;
            case "requestPermission":
                // If permission is already granted, the reply comes at once without a system
                // prompt.
                if (hasMicPermission()) {
                    result.success("granted");
                    return;
                }
                ActivityPluginBinding permissionBinding = this.activityBinding;
                Activity permissionActivity = permissionBinding != null ? permissionBinding.getActivity() : null;
                // With no activity to show the prompt from, the request is answered "denied".
                if (permissionActivity == null) {
                    result.success("denied");
                    return;
                } else {
                    if (this.pendingPermissionResult != null) {
                        result.error("busy", "a permission request is open", null);
                        return;
                    }
                    // The reply is kept until onRequestPermissionsResult or a detach answers it.
                    this.pendingPermissionResult = result;
                    permissionActivity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, REQUEST_CODE_MIC);
                    return;
                }
            case "startRecognizer":
                String language = (String) call.argument("language");
                Number sessionNumber = (Number) call.argument("sessionId");
                // A missing sessionId defaults to 0.
                long sessionId = sessionNumber != null ? sessionNumber.longValue() : 0L;
                // Tears down any previous recognizer or recorder before the new session starts.
                invalidateRecorder();
                VoiceEnvironment recognizerEnvironment = VoiceDiagnostics.detectEnvironment(context());
                // Without permission, the failure is reported with code 9 and the reply carries
                // the same code.
                if (!hasMicPermission()) {
                    VoiceDiagnostics.report(context(), recognizerEnvironment, 9, "start", null);
                    result.error("permission", "microphone permission required", Collections.singletonMap("code", 9));
                    return;
                }
                ActivityPluginBinding recognizerBinding = this.activityBinding;
                // Uses the activity as the recognizer's context when there is one, and falls back
                // to the application context.
                Context recognizerContext = (recognizerBinding != null ? recognizerBinding.getActivity() : null) != null ? recognizerBinding.getActivity() : context();
                SpeechRecognizer speechRecognizer;
                Throwable createError = null;
                try {
                    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(recognizerContext);
                } catch (Throwable error) {
                    speechRecognizer = null;
                    createError = error;
                }
                if (speechRecognizer == null) {
                    // A SecurityException maps to code 9, as a missing permission does; any other
                    // failure, or a null recognizer with no exception, maps to 5.
                    int createCode = createError instanceof SecurityException ? 9 : 5;
                    VoiceDiagnostics.report(context(), recognizerEnvironment, createCode, "start", createError);
                    result.error("recognizer", "could not create recognizer", Collections.singletonMap("code", createCode));
                    return;
                }
                // Stored before startListening, so a failed start can be undone by
                // destroyRecognizer, which also releases this token.
                this.recognizer = speechRecognizer;
                this.recognizerInfo = recognizerEnvironment;
                this.recognizerToken = DictationSessions.acquireId();
                Intent recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                // Asks for the free-form model, partial results and a single best result; the
                // language extra is set only for a non-empty tag.
                recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                recognizerIntent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
                recognizerIntent.putExtra("android.speech.extra.MAX_RESULTS", 1);
                recognizerIntent.putExtra("calling_package", context().getPackageName());
                if (language != null && language.length() != 0) {
                    recognizerIntent.putExtra("android.speech.extra.LANGUAGE", language);
                }
                try {
                    // The listener is given the Dart session id and the environment for its events
                    // and error reports.
                    speechRecognizer.setRecognitionListener(new SpeechListener(this, speechRecognizer, sessionId, recognizerEnvironment));
                    speechRecognizer.startListening(recognizerIntent);
                } catch (Throwable error) {
                    int startCode = error instanceof SecurityException ? 9 : 5;
                    VoiceDiagnostics.report(context(), recognizerEnvironment, startCode, "start", error);
                    destroyRecognizer();
                    result.error("recognizer", "could not start recognizer", Collections.singletonMap("code", startCode));
                    return;
                }
                result.success(null);
                return;
            case "stop":
                // Stop applies to the recognizer first; a recorder is only looked at when no
                // recognizer is held.
                SpeechRecognizer activeRecognizer = this.recognizer;
                if (activeRecognizer != null) {
                    VoiceEnvironment stopEnvironment = this.recognizerInfo;
                    if (stopEnvironment == null) {
                        stopEnvironment = VoiceDiagnostics.detectEnvironment(context());
                    }
                    Throwable stopError = null;
                    try {
                        // After a successful stopListening the recognizer is kept; it is destroyed
                        // only when the call throws.
                        activeRecognizer.stopListening();
                    } catch (Throwable error) {
                        stopError = error;
                    }
                    if (stopError != null) {
                        int stopCode = stopError instanceof SecurityException ? 9 : 5;
                        VoiceDiagnostics.report(context(), stopEnvironment, stopCode, "stop", stopError);
                        destroyRecognizer();
                        result.error("recognizer", "could not stop recognizer", Collections.singletonMap("code", stopCode));
                    } else {
                        result.success(null);
                    }
                    return;
                }
                MicrophoneRecorder recorder = this.pcmRecorder;
                if (recorder == null) {
                    result.success(null);
                    return;
                } else {
                    // Cleared before the background job starts, so a repeated stop or a cancel no
                    // longer sees this recorder; sessionCounter is not advanced here.
                    this.pcmRecorder = null;
                    int finishToken = this.recorderToken;
                    VoiceEnvironment finishEnvironment = VoiceDiagnostics.detectEnvironment(context());
                    // getWavBytes runs on a worker thread, and FinishCallback is handed the Dart
                    // reply and the environment, so the reply is not sent here.
                    runInBackground(finishToken, new RecorderMethodRef(0, recorder, MicrophoneRecorder.class, "getWavBytes", "getWavBytes()[B", 0, 2), new FinishCallback(this, finishEnvironment, result, 22));
                    return;
                }
            case "cancel":
                // Cancel ends capture at once, but while background jobs are counted its reply
                // waits in pendingCancelResults.
                invalidateRecorder();
                if (this.runningTasks == 0) {
                    result.success(null);
                    return;
                } else {
                    this.pendingCancelResults.add(new DeferredReply(result, 4));
                    return;
                }
            case "startRecorder":
                Integer maxSeconds = (Integer) call.argument("maxSeconds");
                // maxSeconds defaults to 60 and is clamped to 1..600 below; for example, 0 becomes
                // 1 and 900 becomes 600.
                int maxSecondsValue = maxSeconds != null ? maxSeconds.intValue() : 60;
                Number recorderSessionNumber = (Number) call.argument("sessionId");
                long recorderSessionId = recorderSessionNumber != null ? recorderSessionNumber.longValue() : 0L;
                invalidateRecorder();
                VoiceEnvironment recorderEnvironment = VoiceDiagnostics.detectEnvironment(context());
                if (!hasMicPermission()) {
                    VoiceDiagnostics.report(context(), recorderEnvironment, 9, "record", null);
                    result.error("permission", "microphone permission required", Collections.singletonMap("code", 9));
                    return;
                }
                // The generation at this start; each callback below is built with it.
                long generation = this.sessionCounter;
                // The callbacks are created before the recorder they refer to, so they share this
                // holder, whose element is filled in once the recorder is built.
                Ref.ObjectRef recorderRef = new Ref.ObjectRef();
                int limitSeconds = RangesKt.coerceIn(maxSecondsValue, 1, 600);
                RecorderLevelCallback levelCallback = new RecorderLevelCallback(this, generation, recorderRef, recorderSessionId);
                HandlerPostAction limitCallback = new HandlerPostAction(this, generation, recorderRef, recorderSessionId);
                RecorderErrorCallback errorCallback = new RecorderErrorCallback(this, generation, recorderRef, recorderEnvironment, recorderSessionId);
                RecorderDoneCallback doneCallback = new RecorderDoneCallback(this, generation, recorderRef, 4);
                recorderRef.element = new MicrophoneRecorder(limitSeconds, levelCallback, limitCallback, errorCallback, doneCallback);
                // Acquired before the start attempt; on success it becomes recorderToken, and on
                // failure it goes with the cleanup job.
                int token = DictationSessions.acquireId();
                boolean microphoneOpened;
                Throwable openError = null;
                try {
                    Object createdRecorder = recorderRef.element;
                    if (createdRecorder == null) {
                        Equality.throwUninitialized("r");
                        throw null;
                    }
                    // Failure to open the microphone covers both start() returning false and
                    // start() throwing.
                    microphoneOpened = ((MicrophoneRecorder) createdRecorder).start();
                } catch (Throwable error) {
                    microphoneOpened = false;
                    openError = error;
                }
                if (!microphoneOpened) {
                    Object failedRecorder = recorderRef.element;
                    if (failedRecorder == null) {
                        Equality.throwUninitialized("r");
                        throw null;
                    }
                    // A failed start clears the recorder's buffer in the background and is
                    // reported with code 100.
                    runInBackground(token, new RecorderMethodRef(0, (MicrophoneRecorder) failedRecorder, MicrophoneRecorder.class, "clearBuffer", "clearBuffer()V", 0, 1), new DiscardCallback(2));
                    VoiceDiagnostics.report(context(), recorderEnvironment, 100, "record", openError);
                    result.error("audio", "the microphone could not be opened", Collections.singletonMap("code", 100));
                    return;
                }
                Object startedRecorder = recorderRef.element;
                if (startedRecorder == null) {
                    Equality.throwUninitialized("r");
                    throw null;
                }
                // Only a started recorder is stored, so stop and cancel never see one that failed
                // to open.
                this.pcmRecorder = (MicrophoneRecorder) startedRecorder;
                this.recorderToken = token;
                result.success(null);
                return;
            default:
                result.notImplemented();
                return;
        }
    }

    @Override
    public final void onListen(Object obj, EventSinkFactory events) {
        // Only one listener is kept; a new listen replaces the previous sink.
        this.eventSink = events;
    }

    @Override
    public final void onCancel(Object obj) {
        // Ending the event stream also stops PCM forwarding, whichever session it belongs to.
        DictationState.activeStream = null;
        this.eventSink = null;
    }

    public final android.content.Context context() {
        android.content.Context context = this.appContext;
        if (context != null) {
            return context;
        }
        Equality.throwUninitialized("appContext");
        throw null;
    }

    public final boolean hasMicPermission() {
        // Compares against 0, the platform's PERMISSION_GRANTED value.
        return context().checkSelfPermission("android.permission.RECORD_AUDIO") == 0;
    }

    // Trimmed first recognition result of the bundle, or an empty string.
    public static final String extractTopResult(VoiceRecognitionPlugin plugin, Bundle bundle) {
        if (bundle != null) {
            // This is the same key as SpeechRecognizer.RESULTS_RECOGNITION. Example: ["  hello
            // world ", "hello"] gives "hello world".
            ArrayList<String> results = bundle.getStringArrayList("results_recognition");
            if (results != null) {
                String first = CollectionsKt.firstOrNull(results);
                if (first != null) {
                    String trimmed = StringsKt.trim(first).toString();
                    if (trimmed != null) {
                        return trimmed;
                    }
                }
            }
        }
        return "";
    }

    // Sends one event of a dictation or recording session to the listener, tagged with its
    // session id; with no listener the event is dropped.
    public final void sendSessionEvent(long sessionId, Map event) {
        EventSinkFactory sink = this.eventSink;
        if (sink == null) {
            return;
        }
        // The event is copied, so the caller's map is not changed; a "sessionId" key already in
        // the event is overwritten.
        LinkedHashMap tagged = new LinkedHashMap(event);
        tagged.put("sessionId", Long.valueOf(sessionId));
        sink.success(tagged);
    }

    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to other listeners, so returning false passes them on.
        if (requestCode != REQUEST_CODE_MIC) {
            return false;
        }
        ResultCallback5 pending = this.pendingPermissionResult;
        // Returns true even with no open request, so the code still counts as handled.
        if (pending == null) {
            return true;
        }
        this.pendingPermissionResult = null;
        // Counts as granted only when the first result is 0 (PERMISSION_GRANTED); an empty array,
        // as from an interrupted request, counts as not granted.
        boolean granted = grantResults.length != 0 && grantResults[0] == 0;
        ActivityPluginBinding binding = this.activityBinding;
        Activity activity = binding != null ? binding.getActivity() : null;
        // A refusal is "blocked" when the activity exists and reports that no rationale should be
        // shown, which after a refusal is how Android signals that it will not prompt again;
        // otherwise it is "denied".
        pending.success(granted ? "granted" : (activity == null || activity.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) ? "denied" : "blocked");
        return true;
    }

    public final void runInBackground(int token, Function0 task, Function1 callback) {
        // Counted before the thread starts, so a cancel that arrives in between already parks its
        // reply.
        this.runningTasks++;
        new Thread(new ProbeTask(task, this, token, callback)).start();
    }

    public final void destroyRecognizer() {
        SpeechRecognizer speechRecognizer = this.recognizer;
        if (speechRecognizer != null) {
            // The fields and the token are cleared before the platform calls, so a throw from
            // cancel or destroy cannot leave a stale recognizer held.
            this.recognizer = null;
            this.recognizerInfo = null;
            DictationSessions.releaseId(this.recognizerToken);
            try {
                // cancel and destroy each have their own try, so destroy still runs when cancel
                // throws.
                speechRecognizer.cancel();
            } catch (Throwable error) {
                Failures.B(error);
            }
            try {
                speechRecognizer.destroy();
            } catch (Throwable error) {
                Failures.B(error);
            }
        }
    }

    public final void invalidateRecorder() {
        // The generation is advanced first, so callbacks from earlier sessions are already out of
        // date before their sources are torn down.
        this.sessionCounter++;
        destroyRecognizer();
        MicrophoneRecorder recorder = this.pcmRecorder;
        if (recorder != null) {
            // The field is cleared at once, while buffer clearing runs in the background under the
            // recorder's own token.
            this.pcmRecorder = null;
            runInBackground(this.recorderToken, new RecorderMethodRef(0, recorder, MicrophoneRecorder.class, "clearBuffer", "clearBuffer()V", 0, 0), new DiscardCallback(1));
        }
    }
}
