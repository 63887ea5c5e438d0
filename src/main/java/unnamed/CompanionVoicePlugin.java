/*
 * Connects a Flutter method channel to Android audio output. The plugin plays audio files through
 * a PlaybackController that is built on first use, and it speaks text through a TextToSpeech
 * engine that the first ready call creates. Playback status updates are posted to the main looper,
 * and a new play call first reports the previous request as stopped. Before speak queues an
 * utterance, it requests transient audio focus that lets other audio duck. Stop releases that
 * focus, and so does a refused speak when nothing else is pending. Ready calls made before the
 * engine reports its init status wait in pendingCalls.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import unnamed.Result;

import kotlin.jvm.internal.Ref;

public final class CompanionVoicePlugin implements FlutterPlugin, MethodCallHandler {
    /**
     * Media usage with the speech content type, attached to the focus request that speak builds.
     */
    public static final AudioAttributes SPEECH_ATTRIBUTES;
    public Context context;
    public AudioFocusRequest focusRequest;
    /**
     * Request id of the clip last handed to the player. It is cleared by stop and when play fails.
     */
    public String currentRequestId;
    /**
     * Engine init status. Null means unknown or reset. 0 (TextToSpeech.SUCCESS) makes the engine
     * usable, and -1 (TextToSpeech.ERROR) makes the next ready call rebuild it.
     */
    public Integer ttsStatus;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pairs of requested language and reply, one for each ready call made while the engine had no
     * known status.
     */
    public final ArrayList pendingCalls = new ArrayList<>();
    public TextToSpeech tts;
    public MethodChannel channel;
    public PlaybackController player;
    /**
     * Yields the AudioManager on first use. Callers treat a null value as no manager and skip
     * focus handling.
     */
    public final LazyValue audioManager;
    /**
     * Ids of utterances the engine accepted. Stop and a flushing speak empty it, and a refused
     * speak checks it to decide whether focus can be released.
     */
    public final HashSet pendingUtterances;
    /**
     * abandonAudioFocus removes any pending post of this task from mainHandler before it releases
     * focus.
     */
    public final RunnableTask focusReleaseTask;
    public final SpeechProgressListener utteranceListener;

    static {
        SPEECH_ATTRIBUTES = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
    }

    public CompanionVoicePlugin() {
        SupplierTask supplierTask = new SupplierTask(15, this);
        audioManager = new LazyValue(supplierTask);
        pendingUtterances = new HashSet<>();
        focusReleaseTask = new RunnableTask(15, this);
        utteranceListener = new SpeechProgressListener(this);
    }

    /**
     * Posts the status update and then a second runnable for the same request. Handler posts run
     * in order, so both execute on the main looper after the current call, status first.
     */
    public static final void postFinalStatus(CompanionVoicePlugin plugin, String status, String requestId) {
        postStatus(plugin, status, requestId);
        plugin.mainHandler.post(new DispatchRunnable(plugin, requestId, 26));
    }

    public static void postStatus(CompanionVoicePlugin plugin, String status, String requestId) {
        plugin.mainHandler.post(new TaskRunner2(plugin, status, requestId, null, null));
    }

    /**
     * Clears focusRequest before abandoning it, so a repeated call returns at once. Exceptions
     * from the manager are caught and dropped, and the return code is ignored.
     */
    public final void abandonAudioFocus() {
        this.mainHandler.removeCallbacks(this.focusReleaseTask);
        AudioFocusRequest audioFocusRequest = this.focusRequest;
        if (audioFocusRequest == null) {
            return;
        }
        this.focusRequest = null;
        try {
            AudioManager manager = (AudioManager) this.audioManager.getValue();
            Result.constructor_impl(manager != null ? Integer.valueOf(manager.abandonAudioFocusRequest(audioFocusRequest)) : null);
        } catch (Throwable e) {
            Failures.createFailure(e);
        }
    }

    /**
     * Returns true only when the engine reported status 0 and the locale parsed from the language
     * tag is both available and accepted. A code of 0 or more means the language is supported,
     * possibly with country or variant. Any exception gives false instead of escaping.
     */
    public final boolean setLanguageIfAvailable(TextToSpeech tts, String language) {
        Integer num = this.ttsStatus;
        if (num == null || num.intValue() != 0) {
            return false;
        }
        Object result;
        try {
            Locale locale = Locale.forLanguageTag(language);
            result = Result.constructor_impl(tts.isLanguageAvailable(locale) >= 0 && tts.setLanguage(locale) >= 0);
        } catch (Throwable e) {
            result = Failures.createFailure(e);
        }
        return (Boolean) (Result.isFailure_impl(result) ? Boolean.FALSE : result);
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        // The application context is kept for later creation of the player and the speech engine.
        // Both code paths throw if it is still unset.
        this.context = binding.applicationContext;
        MethodChannel channel1 = new MethodChannel(binding.binaryMessenger, "dsh/companion_voice");
        channel1.setMethodCallHandler(this);
        this.channel = channel1;
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        switch (call.method) {
            // Replies false unless a request id is given, the path names an existing regular file,
            // and the player accepts the file.
            case "play": {
                boolean played = false;
                String requestId = (String) call.argument("");
                if (requestId != null) {
                    String path = (String) call.argument("path");
                    if (path != null) {
                        File file = new File(path);
                        if (file.isFile()) {
                            PlaybackController mediaClipPlayer = this.player;
                            if (mediaClipPlayer == null) {
                                Object companion = PlaybackController.Companion;
                                Context context = this.context;
                                if (context == null) {
                                    Equality.throwUninitialized("context");
                                    throw null;
                                }
                                mediaClipPlayer = new PlaybackController(context, new CallbackTask(29, this));
                                this.player = mediaClipPlayer;
                            }
                            // The replaced request is reported as stopped before the new id takes
                            // over.
                            String previousRequestId = this.currentRequestId;
                            if (previousRequestId != null) {
                                postStatus(this, "stopped", previousRequestId);
                            }
                            this.currentRequestId = requestId;
                            played = mediaClipPlayer.play(file);
                            // A refused start leaves no current request.
                            if (!played) {
                                this.currentRequestId = null;
                            }
                        }
                    }
                }
                result.success(played);
                return;
            }
            // Halts speech and playback and drops pending utterances and audio focus. The current
            // request is cleared without any stopped status being posted.
            case "stop": {
                TextToSpeech textToSpeech = this.tts;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
                this.pendingUtterances.clear();
                abandonAudioFocus();
                this.currentRequestId = null;
                PlaybackController mediaClipPlayer = this.player;
                if (mediaClipPlayer != null) {
                    mediaClipPlayer.stop();
                }
                result.success(null);
                return;
            }
            case "ready": {
                String language = (String) call.argument("language");
                if (language == null) {
                    language = "";
                }
                Integer num = this.ttsStatus;
                // A failed engine (status -1) is shut down and forgotten, so this call goes on to
                // build a new one.
                if (num != null && num.intValue() == -1) {
                    TextToSpeech failedTts = this.tts;
                    if (failedTts != null) {
                        failedTts.shutdown();
                    }
                    this.tts = null;
                    this.ttsStatus = null;
                }
                TextToSpeech textToSpeech = this.tts;
                // With an engine and a known status, the call is answered at once with the
                // language result.
                if (textToSpeech != null && this.ttsStatus != null) {
                    result.success(setLanguageIfAvailable(textToSpeech, language));
                    return;
                }
                // Answered once the engine reports its init status.
                this.pendingCalls.add(new ObjectPair(language, result));
                // Only the first waiting call creates an engine. Later calls just join the queue.
                if (textToSpeech != null) {
                    return;
                }
                Context context = this.context;
                if (context == null) {
                    Equality.throwUninitialized("context");
                    throw null;
                }
                this.tts = new TextToSpeech(context, new TtsInitListener(this));
                return;
            }
            case "speak": {
                boolean queued = false;
                TextToSpeech textToSpeech = this.tts;
                if (textToSpeech != null) {
                    Integer num = this.ttsStatus;
                    if (num != null && num.intValue() == 0) {
                        // Speech needs an engine with status 0, an utterance id and text.
                        // Otherwise the reply is false.
                        String utteranceId = (String) call.argument("");
                        if (utteranceId != null) {
                            String text = (String) call.argument("text");
                            if (text != null) {
                                Double d = (Double) call.argument("rate");
                                // Rate and pitch default to 1.0, the engine's normal values, and
                                // are narrowed from double to float.
                                textToSpeech.setSpeechRate((float) (d != null ? d.doubleValue() : 1.0));
                                Double d2 = (Double) call.argument("pitch");
                                textToSpeech.setPitch((float) (d2 != null ? d2.doubleValue() : 1.0));
                                boolean flush = Equality.equal(call.argument("flush"), Boolean.TRUE);
                                // 0 is TextToSpeech.QUEUE_FLUSH, which drops queued speech, and 1
                                // is QUEUE_ADD. That is why flushing also empties the pending id
                                // set.
                                int queueMode = flush ? 0 : 1;
                                if (flush) {
                                    this.pendingUtterances.clear();
                                }
                                // Focus is requested only when none is held, so consecutive speak
                                // calls share one request.
                                if (this.focusRequest == null) {
                                    AudioManager manager = (AudioManager) this.audioManager.getValue();
                                    if (manager != null) {
                                        // The holder lets the focus listener reach the request,
                                        // which is only built after the listener.
                                        Ref.ObjectRef requestHolder = new Ref.ObjectRef();
                                        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                                                .setAudioAttributes(SPEECH_ATTRIBUTES)
                                                .setOnAudioFocusChangeListener(new SpeechFocusListener(this, requestHolder)).build();
                                        requestHolder.element = request;
                                        int focusResult = manager.requestAudioFocus(request);
                                        Object heldRequest = requestHolder.element;
                                        // A denied request is abandoned at once and the outcome
                                        // ignored. The text is still spoken, just without focus.
                                        if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                            if (heldRequest == null) {
                                                Equality.throwUninitialized("request");
                                                throw null;
                                            }
                                            this.focusRequest = (AudioFocusRequest) heldRequest;
                                        } else {
                                            Object abandoned;
                                            try {
                                                if (heldRequest == null) {
                                                    Equality.throwUninitialized("request");
                                                    throw null;
                                                }
                                                abandoned = Result.constructor_impl(manager.abandonAudioFocusRequest((AudioFocusRequest) heldRequest));
                                            } catch (Throwable e) {
                                                abandoned = Failures.createFailure(e);
                                            }
                                            Result.box_impl(abandoned);
                                        }
                                    }
                                }
                                // A non-zero result means the engine refused the utterance, and
                                // focus is released only if no other utterance is pending. For
                                // example, with two ids pending, a refused third keeps focus.
                                if (textToSpeech.speak(text, queueMode, new Bundle(), utteranceId) != 0) {
                                    if (this.pendingUtterances.isEmpty()) {
                                        abandonAudioFocus();
                                    }
                                } else {
                                    this.pendingUtterances.add(utteranceId);
                                    queued = true;
                                }
                            }
                        }
                    }
                }
                result.success(queued);
                return;
            }
            // Unknown method names fall through to notImplemented. Each handled case returns
            // before reaching it.
            default:
                break;
        }
        result.notImplemented();
    }
}
