/*
 * A Flutter plugin on the dsh/speech method channel that runs one voice call capture and one PCM
 * playback stream. callStart saves the audio mode, switches to in-communication mode, routes
 * output, opens a 16 kHz mono recorder with available echo and noise effects, builds a pipeline
 * and starts a capture thread; stopCall undoes these steps. "open" builds an AudioTrack drained by
 * a playback thread, "write" queues byte chunks for it, and non-call streams hold audio focus
 * until onStreamEnded abandons it. The fields call, stream, playing, focusRequest and
 * savedAudioMode are shared across handlers, and events go out through the main-looper handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Window;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.Result;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Native audio backend on the {@code dsh/speech} channel: one full-duplex call stream
 * (microphone with echo cancellation and noise suppression where available) and at most
 * one PCM playback stream.
 */
public final class SpeechCallPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {
    /** Headset device types preferred when routing a call. */
    public static final Set communicationTypes = e8.s(new Integer[]{3, 4, 22, 7, 26});
    /**
     * Main-looper handler that sendEvent posts to; it is also handed to each AudioPump and
     * AudioPlayer.
     */
    public final Handler worker = new Handler(Looper.getMainLooper());
    public MethodChannel channel;
    public Context context;
    public ActivityPluginBinding activityBinding;

    /**
     * Separate listener objects are passed to the call pump and to every playback stream, both
     * referring back to this plugin.
     */
    public final PluginCallbacks callListener = new PluginCallbacks(this);
    public final PluginCallbacks streamListener = new PluginCallbacks(this);
    public AudioPump call;
    public AudioPlayer stream;
    public AudioFocusRequest focusRequest;
    public final gf2 audioManagerLazy;
    /**
     * Non-null only between a callStart that reached the AudioManager and the next stopCall; it
     * marks that routing and mode must be restored.
     */
    public Integer savedAudioMode;
    /**
     * Zero means no session is held; stopCall releases a non-zero id and resets it.
     */
    public int audioSessionId;
    /**
     * Persists across calls and defaults to true, so a new call routes to the speaker unless a
     * headset is found or Dart turned it off.
     */
    public boolean speakerEnabled = true;
    /**
     * Playback flag set by Dart through callPlaying; syncPlaybackState ORs it with the state of a
     * call-bound stream.
     */
    public boolean playing;

    /**
     * Runs when a player finishes, with reason sent to Dart as "what". Focus is abandoned only for
     * the current stream; the "play" event and the playback sync happen for every player, so Dart
     * still learns that a replaced stream ended.
     */
    public static final void onStreamEnded(SpeechCallPlugin self, AudioPlayer player, String reason) {
        if (self.stream == player) { // (else: a newer stream took over — leave its focus alone)
            self.stream = null;
            if (self.focusRequest != null) {
                AudioFocusRequest request = self.focusRequest;
                self.focusRequest = null;
                try {
                    AudioManager manager = (AudioManager) self.audioManagerLazy.getValue();
                    Integer abandoned = manager == null ? null : Integer.valueOf(manager.abandonAudioFocusRequest(request));
                    Result.constructor_impl(abandoned);
                } catch (Throwable th) {
                    dz.B(th);
                }
            }
        }
        self.sendEvent("play", new Pair("what", reason), new Pair("id", player.id));
        self.syncPlaybackState();
    }

    /**
     * Clears call before stopping the old pump, so any event arriving during teardown no longer
     * sees an active call.
     */
    public final void stopCall() {
        AudioPump c = call;
        call = null;
        if (c != null) {
            c.stop();
        }
        if (c != null) {
            setKeepScreenOn(false);
        }
        AudioPlayer s = stream;
        if (s != null) {
            // Only a stream opened with call=true ends with the call; a media stream keeps playing
            // and keeps its focus.
            if (!s.forCall) {
                s = null;
            }
            if (s != null) {
                s.stop();
            }
        }
        if (audioSessionId != 0) {
            AudioSessions.release(audioSessionId);
            audioSessionId = 0;
        }
        AudioManager manager = (AudioManager) audioManagerLazy.getValue();
        Integer saved = savedAudioMode;
        savedAudioMode = null;
        playing = false;
        // Routing and mode are restored only when callStart saved a mode; a second stopCall finds
        // savedAudioMode null and leaves the AudioManager alone.
        if (manager != null && saved != null) {
            // From API 31 routing was chosen with setCommunicationDevice, so it is cleared; older
            // versions used the speakerphone flag, which is switched off.
            if (Build.VERSION.SDK_INT >= 31) {
                try {
                    manager.clearCommunicationDevice();
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    dz.B(th);
                }
            } else {
                try {
                    manager.setSpeakerphoneOn(false);
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    dz.B(th);
                }
            }
            try {
                manager.setMode(saved);
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                dz.B(th);
            }
        }
    }

    public final void setKeepScreenOn(boolean keep) {
        ActivityPluginBinding binding = activityBinding;
        Activity activity = binding != null ? binding.getActivity() : null;
        Window window = activity != null ? activity.getWindow() : null;
        if (window != null) {
            try {
                if (keep) {
                    // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; it is held for as
                    // long as a call runs.
                    window.addFlags(128);
                } else {
                    window.clearFlags(128);
                }
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                dz.B(th);
            }
        }
    }

    /**
     * Picks the call output device from speakerEnabled and the attached devices; failures from the
     * AudioManager are caught so routing never aborts a call.
     */
    public final void updateAudioRoute() {
        AudioManager manager = (AudioManager) this.audioManagerLazy.getValue();
        if (manager != null) {
            Set set = SpeechCallPlugin.communicationTypes;
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < 31) { // before Android 12: speakerphone unless a headset is connected
                Object runCatching;
                try {
                    boolean found = false;
                    // getDevices(2) lists output devices; the set holds wired headset, wired
                    // headphones, USB headset, Bluetooth SCO and BLE headset types.
                    for (AudioDeviceInfo device : manager.getDevices(2)) {
                        if (set.contains(device.getType())) {
                            found = true;
                            break;
                        }
                    }
                    runCatching = Boolean.valueOf(found);
                    Result.constructor_impl(runCatching);
                } catch (Throwable th) {
                    runCatching = lo0.d(th);
                }
                // If the device query throws, no headset is assumed, so the speaker is used
                // whenever speakerEnabled is true.
                if (Result.isFailure_impl(runCatching)) {
                    runCatching = Boolean.FALSE;
                }
                boolean hasHeadphones = ((Boolean) runCatching).booleanValue();
                Object runCatching2;
                try {
                    manager.setSpeakerphoneOn(this.speakerEnabled && !hasHeadphones);
                    runCatching2 = Unit.INSTANCE;
                    Result.constructor_impl(runCatching2);
                } catch (Throwable th2) {
                    runCatching2 = lo0.d(th2);
                }
                Result.box_impl(runCatching2);
                return;
            }
            Object runCatching3;
            try { // Android 12+: a headset first, else the speaker (when enabled) or the earpiece
                runCatching3 = manager.getAvailableCommunicationDevices();
                Result.constructor_impl(runCatching3);
            } catch (Throwable th3) {
                runCatching3 = lo0.d(th3);
            }
            // If the device list cannot be read, ba0.m is used in its place and the loops below
            // find nothing to route to.
            List devices = (List) (Result.isFailure_impl(runCatching3) ? ba0.m : runCatching3);
            Object match = null;
            for (Object candidate : devices) {
                AudioDeviceInfo device = (AudioDeviceInfo) candidate;
                if (set.contains(device.getType())) {
                    match = candidate;
                    break;
                }
            }
            AudioDeviceInfo best = (AudioDeviceInfo) match;
            // Type 2 is the built-in speaker, type 1 the built-in earpiece; when the speaker is
            // enabled but absent, the earpiece is not tried and routing is left unchanged.
            if (this.speakerEnabled && best == null) {
                for (Object speaker : devices) {
                    if (((AudioDeviceInfo) speaker).getType() == 2) {
                        match = speaker;
                        break;
                    }
                }
                best = (AudioDeviceInfo) match;
            } else if (best == null) {
                for (Object earpiece : devices) {
                    if (((AudioDeviceInfo) earpiece).getType() == 1) {
                        match = earpiece;
                        break;
                    }
                }
                best = (AudioDeviceInfo) match;
            }
            if (best != null) {
                try {
                    Result.constructor_impl(manager.setCommunicationDevice(best));
                } catch (Throwable th4) {
                    dz.B(th4);
                }
            }
        }
    }

    /**
     * Builds one event map with "type" first, then the pairs in order, so a later pair with the
     * same key overwrites an earlier value.
     */
    public final void sendEvent(String type, Pair... pairs) {
        HashMap hashMap = new HashMap();
        hashMap.put("type", type);
        for (Pair pair : pairs) {
            hashMap.put((String) pair.getFirst(), pair.getSecond());
        }
        // Delivery is posted to the main looper rather than made inline, because callers such as
        // onStreamEnded may run on other threads.
        this.worker.post(new ResultPost(this, hashMap, 10));
    }

    public final void syncPlaybackState() {
        AudioPlayer player;
        AudioPump c = this.call;
        if (c != null) {
            boolean active = false;
            // The call counts as playing when Dart set playing or the current stream is bound to
            // the call and active; for example playing=false with an active call=true stream gives
            // true, and with a media stream it gives false.
            if (!this.playing && ((player = this.stream) == null || !player.forCall || !player.active)) {
                active = false;
            } else {
                active = true;
            }
            c.playing = active;
            AudioDevice pipeline = c.pipeline;
            if (pipeline != null) {
                // The pipeline is locked for each pause or playing change in this file, with the
                // current elapsed-realtime time passed along.
                synchronized (pipeline) {
                    pipeline.setPlaying(SystemClock.elapsedRealtime(), active);
                    Unit unit = Unit.INSTANCE;
                }
            }
        }
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        binding.getClass();
        this.activityBinding = binding;
        // Restores keep-screen-on for a call still running when a new activity attaches, including
        // after a configuration change.
        if (this.call != null) {
            setKeepScreenOn(true);
        }
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getClass();
        this.context = binding.applicationContext;
        MethodChannel methodChannel = new MethodChannel(binding.binaryMessenger, "dsh/speech");
        methodChannel.setMethodCallHandler(this);
        this.channel = methodChannel;
    }

    /**
     * Ends any call and playback stream, then removes this handler from the channel.
     */
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        // stopCall stops only a call-bound stream, so any media stream is stopped here separately.
        stopCall();
        AudioPlayer s = stream;
        if (s != null) {
            s.stop();
        }
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }
    }

    @Override
    public final void onDetachedFromActivity() {
        setKeepScreenOn(false);
        this.activityBinding = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // Only the binding is dropped; the window is being recreated, and
        // onReattachedToActivityForConfigChanges reapplies keep-screen-on when a call is active.
        this.activityBinding = null;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, ResultCallback5 result) {
        methodCall.getClass();
        String method = methodCall.method;
        // Default reply of -1 for "write" and "waiting" when the id does not match the current
        // stream or the stream cannot take data.
        Long pending = -1L;
        switch (method) {
            case "callStart":
                AudioListener pauseMode = AudioListener.Companion.parse((String) methodCall.argument("pause"));
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // 0 is PERMISSION_GRANTED; without record permission the reply is "permission" and
                // no existing call is touched.
                if (context.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
                    result.success("permission");
                    return;
                }
                // Any previous call is torn down first, so only one pump and one saved audio mode
                // exist at a time.
                stopCall();
                int sessionId = AudioSessions.acquire();
                audioSessionId = sessionId;
                Context context2 = this.context;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Mode 0 is MODE_PRIVATE; PrefsAccess wraps these preferences for the pipeline
                // factory.
                SharedPreferences prefs = context2.getSharedPreferences("speech_native", 0);
                PrefsAccess prefsAccess = new PrefsAccess(7, prefs);
                Handler handler = this.worker;
                PluginCallbacks listener = callListener;
                CallPipelineFactory factory = new CallPipelineFactory(this, prefsAccess, 26);
                Boolean bargeIn = (Boolean) methodCall.argument("bargeIn");
                final AudioPump audioPump = new AudioPump(handler, listener, factory);
                // Barge-in defaults to true when the argument is absent.
                audioPump.bargeIn = bargeIn != null ? bargeIn.booleanValue() : true;
                audioPump.pauseMode = pauseMode;
                AudioDevice audioDevice = audioPump.pipeline;
                if (audioDevice != null) {
                    synchronized (audioDevice) {
                        audioDevice.setPauseMode(pauseMode);
                        Unit unit = Unit.INSTANCE;
                    }
                }
                AudioManager audioManager = (AudioManager) this.audioManagerLazy.getValue();
                if (audioManager != null) {
                    this.savedAudioMode = Integer.valueOf(audioManager.getMode());
                    try {
                        // Mode 3 is MODE_IN_COMMUNICATION; the previous mode is saved first so
                        // stopCall can restore it, even if setting the new mode fails.
                        audioManager.setMode(3);
                        Result.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable th) {
                        dz.B(th);
                    }
                }
                updateAudioRoute(); // BEFORE the record starts
                audioPump.stop();
                // 16000 Hz, channel mask 16 (mono input) and encoding 2 (16-bit PCM); a
                // non-positive minimum means the format is unsupported, and the call is undone
                // with "microphone".
                int minBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
                if (minBufferSize <= 0) {
                    stopCall();
                    result.success("microphone");
                    return;
                }
                // 6400 bytes is 3200 16-bit samples, 200 ms at 16 kHz, so the buffer holds at
                // least that much audio.
                int bufferSize = Math.max(minBufferSize, 6400);
                Object recordResult;
                try {
                    // Source 7 is VOICE_COMMUNICATION, which lets the platform apply its own voice
                    // processing.
                    recordResult = new AudioRecord(7, 16000, 16, 2, bufferSize);
                    Result.constructor_impl(recordResult);
                } catch (Throwable th2) {
                    recordResult = lo0.d(th2);
                }
                AudioRecord audioRecord = (AudioRecord) (Result.isFailure_impl(recordResult) ? null : recordResult);
                if (audioRecord == null) {
                    // Every failure from here calls stopCall, which releases the session id and
                    // restores the saved mode; the pump is not yet in call, so stopCall does not
                    // touch it.
                    stopCall();
                    result.success("microphone");
                    return;
                }
                // 1 is STATE_INITIALIZED; a recorder that fails to initialise is released before
                // the reply.
                if (audioRecord.getState() != 1) {
                    audioRecord.release();
                    stopCall();
                    result.success("microphone");
                    return;
                }
                // echoCancelled becomes true only when an echo canceller is attached and reports
                // itself enabled, and this value is then handed to the pipeline factory.
                audioPump.echoCancelled = false;
                Object aecAvailable;
                try {
                    aecAvailable = Boolean.valueOf(AcousticEchoCanceler.isAvailable());
                    Result.constructor_impl(aecAvailable);
                } catch (Throwable th3) {
                    aecAvailable = lo0.d(th3);
                }
                if (Result.isFailure_impl(aecAvailable)) {
                    aecAvailable = Boolean.FALSE;
                }
                if (((Boolean) aecAvailable).booleanValue()) {
                    Object aec;
                    try {
                        aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                        Result.constructor_impl(aec);
                    } catch (Throwable th4) {
                        aec = lo0.d(th4);
                    }
                    if (Result.isFailure_impl(aec)) {
                        aec = null;
                    }
                    AcousticEchoCanceler acousticEchoCanceler = (AcousticEchoCanceler) aec;
                    if (acousticEchoCanceler != null) {
                        // The effect is kept in the pump's effects list even if enabling it fails,
                        // so it is tracked with the pump.
                        audioPump.effects.add(acousticEchoCanceler);
                        Object safe;
                        try {
                            boolean enabled = acousticEchoCanceler.setEnabled(true) == 0 && acousticEchoCanceler.getEnabled();
                            safe = Boolean.valueOf(enabled);
                            Result.constructor_impl(safe);
                        } catch (Throwable th5) {
                            safe = lo0.d(th5);
                        }
                        if (Result.isFailure_impl(safe)) {
                            safe = Boolean.FALSE;
                        }
                        audioPump.echoCancelled = ((Boolean) safe).booleanValue();
                    }
                }
                Object nsAvailable;
                try {
                    nsAvailable = Boolean.valueOf(NoiseSuppressor.isAvailable());
                    Result.constructor_impl(nsAvailable);
                } catch (Throwable th6) {
                    nsAvailable = lo0.d(th6);
                }
                if (Result.isFailure_impl(nsAvailable)) {
                    nsAvailable = Boolean.FALSE;
                }
                if (((Boolean) nsAvailable).booleanValue()) {
                    Object ns;
                    try {
                        ns = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                        Result.constructor_impl(ns);
                    } catch (Throwable th7) {
                        ns = lo0.d(th7);
                    }
                    NoiseSuppressor noiseSuppressor = (NoiseSuppressor) (Result.isFailure_impl(ns) ? null : ns);
                    if (noiseSuppressor != null) {
                        audioPump.effects.add(noiseSuppressor);
                        try {
                            // The noise suppressor's enable result is ignored; unlike echo
                            // cancellation it does not change how the pipeline is built.
                            Object boxImpl = Integer.valueOf(noiseSuppressor.setEnabled(true));
                            Result.constructor_impl(boxImpl);
                            Result.box_impl(boxImpl);
                        } catch (Throwable th8) {
                            Result.box_impl(lo0.d(th8));
                        }
                    }
                }
                AudioDevice pipeline = (AudioDevice) audioPump.pipelineFactory.invoke(Boolean.valueOf(audioPump.echoCancelled));
                pipeline.setPauseMode(audioPump.pauseMode);
                Object started;
                try {
                    audioRecord.startRecording();
                    started = Unit.INSTANCE;
                    Result.constructor_impl(started);
                } catch (Throwable th9) {
                    started = lo0.d(th9);
                }
                // 3 is RECORDSTATE_RECORDING; a recorder that did not start is released along with
                // the new pipeline and the pump before the call is undone.
                if (!Result.isSuccess_impl(started) || audioRecord.getRecordingState() != 3) {
                    pipeline.close();
                    audioPump.release();
                    audioRecord.release();
                    stopCall();
                    result.success("microphone");
                    return;
                }
                audioPump.record = audioRecord;
                audioPump.pipeline = pipeline;
                // Carries a playing state set on the pump before the pipeline existed over to the
                // new pipeline.
                if (audioPump.playing) {
                    pipeline.setPlaying(SystemClock.elapsedRealtime(), true);
                }
                audioPump.running = true;
                // A fresh generation number is stored on the pump and handed to the capture thread
                // together with this recorder and pipeline.
                int generation = audioPump.generation + 1;
                audioPump.generation = generation;
                Thread captureThread = new Thread(new CaptureLoop(audioPump, audioRecord, pipeline, generation, 1), "dsh-speech-call");
                captureThread.start();
                audioPump.thread = captureThread;
                // The pump is published only after capture starts, so a failed start never leaves
                // call set.
                this.call = audioPump;
                setKeepScreenOn(true);
                syncPlaybackState();
                result.success("ok");
                return;
            case "callStop":
                stopCall();
                result.success(null);
                return;
            case "callMute":
                AudioPump activeCall = this.call;
                if (activeCall != null) {
                    boolean muted = Intrinsics.areEqual(methodCall.argument("on"), Boolean.TRUE);
                    if (activeCall.muted != muted) {
                        // muteChanges counts only real transitions; repeating the same state
                        // leaves it unchanged.
                        activeCall.muteChanges++;
                    }
                    activeCall.muted = muted;
                }
                result.success(null);
                return;
            case "callPause":
                AudioPump activeCall2 = this.call;
                if (activeCall2 != null) {
                    AudioListener pauseMode2 = AudioListener.Companion.parse((String) methodCall.argument("pause"));
                    pauseMode2.getClass();
                    activeCall2.pauseMode = pauseMode2;
                    AudioDevice audioDevice3 = activeCall2.pipeline;
                    if (audioDevice3 != null) {
                        synchronized (audioDevice3) {
                            audioDevice3.setPauseMode(pauseMode2);
                            Unit unit2 = Unit.INSTANCE;
                        }
                    }
                }
                result.success(null);
                return;
            case "callSpeaker":
                // Any value other than Boolean.FALSE, including a missing argument, turns the
                // speaker on; the reply echoes the new setting.
                this.speakerEnabled = !Intrinsics.areEqual(methodCall.argument("on"), Boolean.FALSE);
                if (this.call != null) {
                    updateAudioRoute();
                }
                result.success(Boolean.valueOf(this.speakerEnabled));
                return;
            case "callPlaying":
                this.playing = Intrinsics.areEqual(methodCall.argument("on"), Boolean.TRUE);
                syncPlaybackState();
                result.success(null);
                return;
            case "callBargeIn":
                AudioPump activeCall3 = this.call;
                if (activeCall3 != null) {
                    activeCall3.bargeIn = !Intrinsics.areEqual(methodCall.argument("on"), Boolean.FALSE);
                }
                result.success(null);
                return;
            case "open":
                String streamId = (String) methodCall.argument("id");
                if (streamId == null) {
                    result.success(Boolean.FALSE);
                    return;
                }
                Integer rate = (Integer) methodCall.argument("rate");
                // Playback rate defaults to 24000 Hz; only an explicit true makes the stream
                // call-bound or enables levels.
                int sampleRate = rate != null ? rate.intValue() : 24000;
                boolean forCall = Intrinsics.areEqual(methodCall.argument("call"), Boolean.TRUE);
                boolean levels = Intrinsics.areEqual(methodCall.argument("levels"), Boolean.TRUE);
                AudioPlayer audioPlayer = this.stream;
                // The previous stream is stopped before the new one is built, so a failed open
                // leaves no stream playing.
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                final AudioPlayer audioPlayer2 = new AudioPlayer(streamId, sampleRate, forCall, levels, this.worker, this.streamListener);
                // Channel mask 4 is mono output and encoding 2 is 16-bit PCM.
                int minTrackBuffer = AudioTrack.getMinBufferSize(sampleRate, 4, 2);
                if (minTrackBuffer <= 0) {
                    result.success(Boolean.FALSE);
                    return;
                }
                // rate*4/5 bytes is 400 ms of 16-bit mono audio; at 24000 Hz that is 19200 bytes,
                // or 9600 frames.
                int trackBufferSize = Math.max(minTrackBuffer, (sampleRate * 4) / 5);
                Object trackResult;
                try {
                    // Usage 2 (voice communication) for call-bound streams and 1 (media)
                    // otherwise; content type 1 is speech and transfer mode 1 is streaming.
                    trackResult = new AudioTrack.Builder()
                            .setAudioAttributes(new AudioAttributes.Builder().setUsage(forCall ? 2 : 1)
                                    .setContentType(1).build())
                            .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate).setEncoding(2)
                                    .setChannelMask(4).build())
                            .setBufferSizeInBytes(trackBufferSize).setTransferMode(1)
                            .build();
                    Result.constructor_impl(trackResult);
                } catch (Throwable th10) {
                    trackResult = lo0.d(th10);
                }
                AudioTrack audioTrack = (AudioTrack) (Result.isFailure_impl(trackResult) ? null : trackResult);
                if (audioTrack == null) {
                    result.success(Boolean.FALSE);
                    return;
                }
                if (audioTrack.getState() != 1) {
                    audioTrack.release();
                    result.success(Boolean.FALSE);
                    return;
                }
                Object bufferBytes;
                try {
                    // Frames times 2 gives bytes for 16-bit mono; if the query throws, the 400 ms
                    // byte size computed above is used instead.
                    bufferBytes = Integer.valueOf(audioTrack.getBufferSizeInFrames() * 2);
                    Result.constructor_impl(bufferBytes);
                } catch (Throwable th11) {
                    bufferBytes = lo0.d(th11);
                }
                if (Result.isFailure_impl(bufferBytes)) {
                    bufferBytes = Integer.valueOf((sampleRate * 4) / 5);
                }
                audioPlayer2.bufferBytes = ((Number) bufferBytes).intValue();
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        // From API 31 playback starts once rate/10 frames (100 ms, 2400 frames at
                        // 24 kHz) are buffered.
                        Result.constructor_impl(audioTrack.setStartThresholdInFrames(sampleRate / 10));
                    } catch (Throwable th12) {
                        dz.B(th12);
                    }
                }
                audioPlayer2.track = audioTrack;
                new Thread(new PlaybackLoop(audioPlayer2, audioTrack, 5), "dsh-speech-pcm").start();
                this.stream = audioPlayer2;
                if (!forCall) {
                    AudioManager audioManager2 = (AudioManager) this.audioManagerLazy.getValue();
                    if (audioManager2 != null) {
                        AudioFocusRequest focus = this.focusRequest;
                        if (focus == null) {
                            // Focus gain 3 is AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK; the request is
                            // built once and reused for later media streams until onStreamEnded
                            // clears it.
                            focus = new AudioFocusRequest.Builder(3).setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(1).build()).setOnAudioFocusChangeListener(new FocusChangeListener(this)).build();
                            this.focusRequest = focus;
                        }
                        // 1 is AUDIOFOCUS_REQUEST_GRANTED; when focus is refused the new player is
                        // stopped and the reply is false.
                        if (audioManager2.requestAudioFocus(focus) != 1) {
                            audioPlayer2.stop();
                            result.success(Boolean.FALSE);
                            return;
                        }
                    }
                }
                result.success(Boolean.TRUE);
                return;
            case "write":
                String writeId = (String) methodCall.argument("id");
                byte[] bytes = (byte[]) methodCall.argument("bytes");
                AudioPlayer audioPlayer3 = this.stream;
                // Data is taken only for the current stream id and only before the stream closes
                // or ends; chunks of zero length are not queued but still get the pending count.
                if (audioPlayer3 != null && audioPlayer3.id.equals(writeId) && bytes != null && !audioPlayer3.closed && !audioPlayer3.ending) {
                    if (bytes.length != 0) {
                        // The byte count is raised before the chunk is queued, so the playback
                        // thread never sees a chunk whose bytes are not yet counted.
                        audioPlayer3.pendingBytes.addAndGet(bytes.length);
                        audioPlayer3.queue.offer(bytes);
                    }
                    // The reply is the total of queued bytes not yet played, which Dart can use to
                    // pace further writes.
                    pending = Long.valueOf(audioPlayer3.pendingBytes.get());
                }
                result.success(pending);
                return;
            case "waiting":
                AudioPlayer audioPlayer4 = this.stream;
                if (audioPlayer4 != null && audioPlayer4.id.equals(methodCall.argument("id")) && !audioPlayer4.closed) {
                    pending = Long.valueOf(audioPlayer4.pendingBytes.get());
                }
                result.success(pending);
                return;
            case "duck":
                AudioPlayer audioPlayer5 = this.stream;
                if (audioPlayer5 != null && audioPlayer5.id.equals(methodCall.argument("id"))) {
                    audioPlayer5.setDucked(Intrinsics.areEqual(methodCall.argument("on"), Boolean.TRUE));
                }
                result.success(null);
                return;
            case "end":
                AudioPlayer audioPlayer6 = this.stream;
                if (audioPlayer6 != null && audioPlayer6.id.equals(methodCall.argument("id")) && !audioPlayer6.closed && !audioPlayer6.ending) {
                    // ending is set before the end marker is queued, so later writes and ends are
                    // refused and the marker is the last item queued for this stream.
                    audioPlayer6.ending = true;
                    audioPlayer6.queue.offer(AudioPlayer.END_MARKER);
                }
                result.success(null);
                return;
            case "stop":
                // Stops whatever stream is current without checking its id.
                AudioPlayer audioPlayer7 = this.stream;
                if (audioPlayer7 != null) {
                    audioPlayer7.stop();
                }
                result.success(null);
                return;
            default:
                result.notImplemented();
                return;
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        binding.getClass();
        onAttachedToActivity(binding);
    }

    public SpeechCallPlugin() {
        // The AudioManager is resolved lazily and may still be null, which every caller checks
        // before use.
        audioManagerLazy = new gf2(new AudioManagerLoader(17, this));
    }
}
