package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * The native audio and overlay plugin.
 */
public final class NativeMediaPlugin implements FlutterPlugin, MethodCallHandler, StreamHandler, ActivityAware,
        PermissionResultListener {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final CaptionOverlay captionOverlay = new CaptionOverlay(
            this::emitTap,
            this::emitDismiss
    );

    public final VoiceToken voiceToken = new VoiceToken(this);

    public Context appContext;
    public ActivityPluginBinding activityBinding;
    public Activity activity;
    public boolean stopped;
    public EventSinkFactory eventSink;
    public OwnerLease owner;
    public Pair<OwnerLease, ResultCallback5> pendingPermission;
    public PlaybackController player;
    public SpeechCapture speechCapture;

    /// The probe receiver registered in debuggable builds, until the engine detaches.
    private ProbeReceiver probeReceiver;

    public final MediaLifecycleListener lifecycleListener = new MediaLifecycleListener(this);

    public final PlayerCompletionListener playerCompletionListener = new PlayerCompletionListener(this);

    /// True while an activity is attached and not stopped.
    public boolean isForeground() {
        return this.activity != null && !this.stopped;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        this.appContext = binding.getApplicationContext();

        var methodChannel = new MethodChannel(binding.getBinaryMessenger(), "dsh/native-media");
        methodChannel.setMethodCallHandler(this);
        var eventChannel = new EventChannel(binding.getBinaryMessenger(), "dsh/native-media/events");
        eventChannel.setStreamHandler(this);

        if ((this.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }

        // debuggable builds take probes of overlay, player and speech from a shell.
        var filter = new IntentFilter("io.github.taldafen.dsh_app.MEDIA_PROBE");
        var receiver = new ProbeReceiver(this::onSpeechEdge, this::debugState);
        this.probeReceiver = receiver;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.appContext.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (this.probeReceiver != null) {
            this.appContext.unregisterReceiver(this.probeReceiver);
            this.probeReceiver = null;
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        this.activityBinding = binding;
        this.activity = binding.getActivity();
        this.stopped = false;
        binding.addRequestPermissionsResultListener(this);

        var ctx = this.appContext;
        assert ctx != null;
        var app = ctx instanceof Application a ? a : null;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(this.lifecycleListener);
        }
        this.captionOverlay.setActivity(this.activity);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        this.onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        this.detach(true);
    }

    @Override
    public void onDetachedFromActivity() {
        this.detach(false);
    }

    public void detach(boolean isConfigChange) {
        if (this.activityBinding != null) {
            this.activityBinding.removeRequestPermissionsResultListener(this);
        }
        var ctx = this.appContext;
        assert ctx != null;
        var app = ctx instanceof Application a ? a : null;
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(this.lifecycleListener);
        }
        this.activityBinding = null;
        this.activity = null;
        this.captionOverlay.setActivity(null);
        if (this.pendingPermission != null) {
            var result = this.pendingPermission.second;
            if (result != null) {
                result.success(false);
            }
        }
        this.pendingPermission = null;

        // a configuration change re-attaches right away, so the owner survives it; on a real detach the owner must go.
        if (!isConfigChange) {
            this.revokeOwner("detached");
        }
    }

    @Override
    public void onListen(Object arguments, EventSinkFactory events) {
        this.eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        this.eventSink = null;
        this.releaseOwner();
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback5 result) {
        if (call.method.equals("capabilities")) {
            var features = new ArrayList<String>();
            features.add("audio");
            features.add("overlay");
            if (this.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
                features.add("voice");
            }
            Map<String, List<String>> reply = Collections.singletonMap("features", features);
            result.success(reply);
            return;
        }

        if (call.method.equals("activate")) {
            var ownerId = call.<String>argument("owner");
            var generation = call.<Integer>argument("generation");
            var lease = call.<String>argument("lease");
            if (ownerId == null || generation == null || lease == null || lease.length() > 256) {
                result.error("bad-request", "owner, generation and lease are required", null);
                return;
            }
            if (!this.isForeground()) {
                result.error("not-foreground", "the app is not on screen", null);
                return;
            }
            this.releaseOwner();
            var title = call.<String>argument("pluginTitle");
            if (title != null) {
                title = StringUtils.truncate(24, title);
                if (StringUtils.isBlank(title)) {
                    title = null;
                }
            }
            if (title == null) {
                title = call.<String>argument("pkg");
                if (title == null) {
                    title = "plugin";
                }
            }
            this.owner = new OwnerLease(generation, ownerId, lease, title);
            var top = call.<Double>argument("top");
            if (top != null) {
                var overlay = this.captionOverlay;
                float topDp = (float) top.doubleValue();
                // a non-positive offset leaves the bar where it is
                if (!(topDp <= 0.0F) && topDp != overlay.topDp) {
                    overlay.topDp = topDp;
                    var bar = overlay.bar;
                    var layoutParams = bar != null ? bar.getLayoutParams() : null;
                    if (layoutParams instanceof FrameLayout.LayoutParams params) {
                        params.topMargin = Dimensions.dpToPx(bar.getContext(), overlay.topDp);
                        bar.setLayoutParams(params);
                    }
                }
            }
            result.success(null);
            return;
        }

        var current = this.owner;
        if (current == null || !Objects.equals(call.argument("owner"), current.owner) || !Objects.equals(call.argument("generation"), current.generation) || !Objects.equals(call.argument("lease"), current.lease)) {
            // disposing what isn't ours should go quietly.
            if (call.method.equals("disposeOwner")) {
                result.success(null);
                return;
            }
            // an old owner has to learn it no longer holds the plugin.
            result.error("stale-owner", "not the current owner", null);
            return;
        }

        switch (call.method) {
            case "requestVoiceGrant" -> {
                var cx = this.appContext;
                assert cx != null;
                if (cx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    result.success(true);
                    return;
                }
                var hostActivity = this.activity;
                if (hostActivity == null || !this.isForeground() || this.pendingPermission != null) {
                    result.success(false);
                    return;
                }
                this.pendingPermission = new Pair<>(current, result);
                hostActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
            }

            case "startVoice" -> {
                if (!this.isForeground()) {
                    result.error("not-foreground", "the app is not on screen", null);
                    return;
                }
                var cx = this.appContext;
                assert cx != null;
                if (cx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    result.error("permission", "RECORD_AUDIO is not granted", null);
                    return;
                }
                if (this.speechCapture != null && this.speechCapture.record != null) {
                    result.success(null);
                    return;
                }
                if (DictationSessions.active) {
                    result.error("busy", "dictation is using the microphone", null);
                    return;
                }
                DictationSessions.pendingSession = this.voiceToken;
                // the recording never starts without its indicator.
                if (!this.captionOverlay.showIndicator(current.title)) {
                    if (DictationSessions.pendingSession == this.voiceToken) {
                        DictationSessions.pendingSession = null;
                    }
                    result.error("indicator", "nothing to show the indicator in", null);
                    return;
                }
                var handler = this.mainHandler;
                var capture = this.speechCapture;
                if (capture == null) {
                    capture = new SpeechCapture(
                            handler,
                            this::onSpeechEdge,
                            this::onCaptureError
                    );
                    this.speechCapture = capture;
                }
                capture.stop();
                var minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (minBufferSize > 0) {
                    AudioRecord record;
                    try {
                        record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                Math.max(minBufferSize, MIN_RECORD_BUFFER_BYTES));
                    } catch (Throwable e) {
                        record = null;
                    }
                    if (record != null) {
                        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                            record.release();
                        } else {
                            capture.echoCancelling = false;
                            boolean echoAvailable;
                            try {
                                echoAvailable = AcousticEchoCanceler.isAvailable();
                            } catch (Throwable e) {
                                echoAvailable = false;
                            }
                            if (echoAvailable) {
                                AcousticEchoCanceler canceler;
                                try {
                                    canceler = AcousticEchoCanceler.create(record.getAudioSessionId());
                                } catch (Throwable e) {
                                    canceler = null;
                                }
                                if (canceler != null) {
                                    boolean enabled;
                                    try {
                                        enabled = canceler.setEnabled(true) == AudioEffect.SUCCESS && canceler.getEnabled();
                                    } catch (Throwable e) {
                                        enabled = false;
                                    }
                                    capture.echoCancelling = enabled;
                                }
                                capture.echoCanceler = canceler;
                            }
                            boolean started;
                            try {
                                record.startRecording();
                                started = true;
                            } catch (Throwable e) {
                                started = false;
                            }
                            if (started && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                capture.record = record;
                                var gate = new SpeechGate(capture.echoCancelling, TimeoutPreset.QUICK);
                                capture.gate = gate;
                                if (capture.ducking) {
                                    gate.seek(SystemClock.elapsedRealtime(), true);
                                }
                                capture.running = true;
                                var session = ++capture.session;
                                final var listening = capture;
                                final var source = record;
                                var thread = new Thread(() -> listening.readLoop(source, gate, session), "dsh-plugin-voice");
                                thread.start();
                                capture.thread = thread;
                                // a clip may already be playing when listening begins.
                                var activePlayer = this.player;
                                capture.setDucking(activePlayer != null && activePlayer.playing);
                                Log.i("DshMedia", "listening: voice-communication source, echo canceller "
                                        .concat(capture.echoCancelling ? "on" : "unavailable"));
                                result.success(null);
                                return;
                            }
                            try {
                                AudioEffect effect = capture.echoCanceler;
                                if (effect != null) {
                                    effect.release();
                                }
                            } catch (Throwable e) {
                                // the effect is dropped either way
                            }
                            capture.echoCanceler = null;
                            record.release();
                        }
                    }
                }
                // the indicator promised a recording that never started.
                this.captionOverlay.detach();
                if (DictationSessions.pendingSession == this.voiceToken) {
                    DictationSessions.pendingSession = null;
                }
                result.error("capture", "the microphone could not be opened", null);
            }
            case "stopVoice" -> replyBoolean(result, this.stopVoiceCapture(), "close");
            case "play" -> {
                if (!this.isForeground()) {
                    result.error("not-foreground", "the app is not on screen", null);
                    return;
                }
                // the path handed in is never opened as handed in: it has to sit under this owner's directory and resolve there.
                var cx = this.appContext;
                assert cx != null;
                var cacheDir = cx.getCacheDir();
                var privatePath = call.<String>argument("privatePath");
                var contentType = call.<String>argument("contentType");
                File file = null;
                if (MediaAllowlist.contentTypes.contains(contentType == null ? "" : contentType) && MediaAllowlist.owners.allows(current.owner)) {
                    var cacheRoot = new File(cacheDir, "native-media");
                    var ownerDir = new File(cacheRoot, current.owner);
                    var candidate = new File(privatePath == null ? "" : privatePath);
                    if (candidate.isAbsolute() && Objects.equals(candidate.getName(), "clip")) {
                        try {
                            candidate = candidate.getCanonicalFile();
                            ownerDir = ownerDir.getCanonicalFile();
                        } catch (Throwable e) {
                            candidate = null;
                        }
                        // exactly the file the owner was issued, not anything under that owner.
                        if (candidate != null && Objects.equals(candidate.getParentFile(), ownerDir) && candidate.getPath().equals(new File(ownerDir, "clip").getPath()) && candidate.isFile() && 1 <= candidate.length() && candidate.length() <= MAX_MEDIA_SIZE) {
                            file = candidate;
                        }
                    }
                }
                if (file == null) {
                    result.error("media-invalid", "not a clip of this owner", null);
                    return;
                }
                var mediaPlayer = this.player;
                if (mediaPlayer == null) {
                    mediaPlayer = new PlaybackController(cx, this.playerCompletionListener);
                    this.player = mediaPlayer;
                }
                if (!mediaPlayer.open(file)) {
                    result.error("media-invalid", "the clip could not be opened", null);
                    return;
                }
                result.success(null);
            }
            case "resume" -> {
                var mediaPlayer = this.player;
                var played = false;
                if (this.isForeground() && mediaPlayer != null) {
                    MediaPlayer androidPlayer = mediaPlayer.androidPlayer;
                    if (androidPlayer != null) {
                        if (!mediaPlayer.prepared) {
                            // starts once it is prepared
                            mediaPlayer.wantPlay = true;
                            played = true;
                        } else if (!mediaPlayer.playing) {
                            if (mediaPlayer.hasFocus()) {
                                try {
                                    androidPlayer.start();
                                    played = true;
                                } catch (Throwable e) {
                                    played = false;
                                }
                                if (played) {
                                    mediaPlayer.playing = true;
                                    if (!mediaPlayer.wantPlay) {
                                        mediaPlayer.wantPlay = true;
                                        mediaPlayer.listener.onStarted();
                                    }
                                }
                            }
                        } else {
                            played = true;
                        }
                    }
                }
                if (played && mediaPlayer.playing) {
                    var capture = this.speechCapture;
                    if (capture != null) {
                        capture.setDucking(true);
                    }
                }
                replyBoolean(result, played, "audio");
            }
            case "pause" -> {
                var mediaPlayer = this.player;
                var wasPlaying = mediaPlayer != null && mediaPlayer.playing;
                var paused = false;
                if (mediaPlayer != null) {
                    MediaPlayer androidPlayer = mediaPlayer.androidPlayer;
                    if (androidPlayer == null) {
                        paused = false;
                    } else if (!mediaPlayer.prepared) {
                        mediaPlayer.wantPlay = false;
                        paused = true;
                    } else if (mediaPlayer.playing) {
                        try {
                            androidPlayer.pause();
                            paused = true;
                        } catch (Throwable e) {
                            paused = false;
                        }
                        if (paused) {
                            mediaPlayer.playing = false;
                        }
                    } else {
                        paused = true;
                    }
                }
                if (paused && wasPlaying) {
                    var capture = this.speechCapture;
                    if (capture != null) {
                        capture.setDucking(false);
                    }
                }
                replyBoolean(result, paused, "audio");
            }
            case "stop" -> {
                var capture = this.speechCapture;
                if (capture != null) {
                    capture.setDucking(false);
                }
                var mediaPlayer = this.player;
                replyBoolean(result, mediaPlayer == null || mediaPlayer.close(), "close");
            }
            case "showOverlay" -> this.showCaption(call, result, false);
            case "updateOverlay" -> this.showCaption(call, result, true);
            case "hideOverlay" -> {
                this.captionOverlay.hide();
                result.success(null);
            }
            case "disposeOwner" -> replyBoolean(result, this.releaseOwner(), "close");
            default -> result.notImplemented();
        }
    }

    /// Validates a caption and shows it; with [replace], only a caption that is already set gets updated.
    public void showCaption(MethodCall call, ResultCallback5 result, boolean replace) {
        var text = call.<String>argument("text");
        if (text == null) {
            text = "";
        }
        if (text.codePointCount(0, text.length()) > MAX_CAPTION_RUNES || text.getBytes(StandardCharsets.UTF_8).length > MAX_CAPTION_BYTES) {
            result.error("bad-request", "caption too long", null);
            return;
        }
        var sanitized = Pattern.compile("[\\u0000-\\u001f\\u007f]+").matcher(text).replaceAll(" ");
        sanitized = StringUtils.trim(sanitized).toString();
        var overlay = this.captionOverlay;
        var shown = false;
        if (replace) {
            if (overlay.caption != null) {
                overlay.caption = sanitized;
                shown = overlay.show(sanitized);
            }
            replyBoolean(result, shown, "unsupported");
            return;
        }
        if (!this.isForeground()) {
            result.error("not-foreground", "the app is not on screen", null);
            return;
        }
        if (overlay.activity != null) {
            overlay.caption = sanitized;
            shown = overlay.show(sanitized);
        }
        replyBoolean(result, shown, "unsupported");
    }

    /// Stops capture, gives the microphone back if this plugin holds it and takes the indicator down.
    ///
    /// Only the holder lets go: a late close must not evict the one that holds the microphone now.
    public boolean stopVoiceCapture() {
        var drained = this.speechCapture == null || this.speechCapture.stop();
        if (DictationSessions.pendingSession == this.voiceToken) {
            DictationSessions.pendingSession = null;
        }
        this.captionOverlay.detach();
        return drained;
    }

    /// Drops the current owner; true when both its player and its voice capture closed cleanly.
    public boolean releaseOwner() {
        var current = this.owner;
        this.owner = null;
        var pending = this.pendingPermission;
        if ((pending != null ? pending.first : null) == current) {
            if (pending != null) {
                var result = pending.second;
                if (result != null) {
                    result.success(false);
                }
            }
            this.pendingPermission = null;
        }
        var player = this.player;
        var closeFailed = player != null && !player.close();
        var voiceWasStopped = this.stopVoiceCapture();
        this.captionOverlay.detach();
        this.captionOverlay.hide();
        return !closeFailed && voiceWasStopped;
    }

    private void emitTap() {
        var current = this.owner;
        if (current == null) {
            return;
        }
        this.emitEvent(current, "overlay.tap", null, false);
    }

    private void emitDismiss() {
        this.revokeOwner("swipeDismiss");
    }

    /// Releases the current owner and tells the host it was revoked.
    public void revokeOwner(String reason) {
        var current = this.owner;
        if (current == null) {
            return;
        }
        this.releaseOwner();
        this.emitEvent(current, "owner.revoked", reason, false);
    }

    public void emitEvent(OwnerLease current, String kind, String reason, boolean localStopped) {
        Log.i("DshMedia", "event " + kind + (reason != null ? " (" + reason + ")" : ""));
        var sink = this.eventSink;
        if (sink == null) {
            return;
        }
        var event = new ArgumentMap();
        event.put("owner", current.owner);
        event.put("generation", current.generation);
        event.put("lease", current.lease);
        event.put("kind", kind);
        if (reason != null) {
            event.put("reason", reason);
        }
        if (localStopped) {
            event.put("localStopped", true);
        }
        sink.success(event.build());
    }

    /// Reacts to an edge of the speech gate while listening.
    public void onSpeechEdge(LifecyclePhase edge) {
        var current = this.owner;
        var capture = this.speechCapture;
        if (current == null || capture == null || capture.record == null) {
            return;
        }
        switch (edge) {
            case START -> {
                var startNs = SystemClock.elapsedRealtimeNanos();
                var player = this.player;
                var cleared = player != null && player.androidPlayer != null;
                capture.setDucking(false);
                // the clip is closed before the host hears that speech began.
                if (player != null && !player.close()) {
                    this.revokeOwner("player");
                    return;
                }
                var elapsed = SystemClock.elapsedRealtimeNanos() - startNs;
                Log.i("DshMedia", "speech: " + (cleared ? "clip released" : "no clip") + " in " + (elapsed / NS_PER_MICROSECOND) + " µs, then notify");
                this.emitEvent(current, "voice.speechStart", null, true);
            }
            case END -> this.emitEvent(current, "voice.speechEnd", null, false);
            case NONE -> {
            }
        }
    }

    /// The microphone could not be read after it had opened.
    private void onCaptureError(String detail) {
        var current = this.owner;
        if (current == null) {
            return;
        }
        this.stopVoiceCapture();
        this.emitEvent(current, "voice.error", detail, false);
    }

    /// Read-only state dump for the probe receiver.
    private String debugState() {
        var cx = this.appContext;
        assert cx != null;
        return "activity "
                + (this.activity != null)
                + ", foreground "
                + this.isForeground()
                + "\nowner "
                + this.owner
                + ", pending permission "
                + this.pendingPermission
                + "\nmicrophone "
                + (cx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                + ", voice token held "
                + (DictationSessions.pendingSession == this.voiceToken)
                + ", dictating "
                + DictationSessions.active
                + ", capture listening "
                + (this.speechCapture != null && this.speechCapture.record != null);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return false;
        }
        var requester = this.pendingPermission;
        if (requester == null) {
            return true;
        }
        var current = requester.first;
        var result = requester.second;
        this.pendingPermission = null;
        var granted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // a grant only counts for the owner that asked, while the app is on screen.
        result.success(granted && this.owner == current && this.isForeground());
        return true;
    }

    /// Maps a void success to the unified answer: null, or an error kind the host stays quiet about.
    public static void replyBoolean(ResultCallback5 result, boolean ok, String errorKind) {
        if (ok) {
            result.success(null);
        } else {
            result.error(errorKind, "not done", null);
        }
    }

    /// Largest clip accepted, in bytes.
    private static final long MAX_MEDIA_SIZE = 16L * 1024 * 1024;

    private static final long NS_PER_MICROSECOND = 1000;

    private static final int SAMPLE_RATE = 16000;
    private static final int MIN_RECORD_BUFFER_BYTES = 6400;

    private static final int MAX_CAPTION_RUNES = 240;
    private static final int MAX_CAPTION_BYTES = 1024;

    private static final int PERMISSION_REQUEST_CODE = 20045;
}
