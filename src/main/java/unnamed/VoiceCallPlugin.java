/*
 * Bridges a method channel to native audio in two parts: streaming 16-bit mono PCM chunks from the
 * other side into an AudioTrack, and a voice call that records the microphone at 16 kHz while it
 * manages audio mode, focus, routing and a foreground service. onMethodCall dispatches playback
 * commands (open, write, waiting, end, stop, duck) and call commands (the call* methods). One
 * field holds the playback stream and one holds the call, and starting either first stops the one
 * before it. stopCall undoes what startVoiceCall set up, including the saved audio mode.
 * updateCallState tells the call's audio handle whenever playback starts or stops, and events go
 * back through sendEvent on the main looper.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.speech.VoiceCallService;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.Result;
import kotlin.Unit;
import kotlin.collections.SetsKt;

public final class VoiceCallPlugin implements FlutterPlugin, ActivityAware,
		MethodCallHandler {
	// Headset-like output types (wired, Bluetooth SCO, USB, BLE) preferred for call audio.
	public static final Set<Integer> commDeviceTypes = SetsKt.setOf(new Integer[]{3, 4, 22, 7, 26});
	/**
	 * Registered under "dsh/speech" when attached to the engine; detaching clears its handler but
	 * keeps the reference.
	 */
	public MethodChannel channel;
	public Context appContext;
	/**
	 * Main-looper handler shared with playback and call sessions, and used by sendEvent so events
	 * are always posted to the same thread.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The single PCM playback stream; open replaces it, and onSessionEnded clears it only if the
	 * ending stream is still this one.
	 */
	public PcmPlayback currentSession;
	/**
	 * Resolves the AudioManager on first use; getAudioManager casts its value, and every caller
	 * here handles a null result.
	 */
	public final LazyValue audioManagerLazy = new LazyValue(new ImeListenerWrapper(23, this));
	/**
	 * Id taken from DictationSessions for the running call; 0 means none is held, and stopCall
	 * resets it to 0 after releasing so it is released once.
	 */
	public int nativeHandle;
	/**
	 * Set only at the end of a successful startVoiceCall and cleared by stopCall, so a failed
	 * start never leaves a half-built session here.
	 */
	public SpeechCallSession callSession;
	public ActivityPluginBinding activityBinding;
	/**
	 * mediaFocusRequest is built once and reused by later opens until a stream ends;
	 * callFocusRequest is stored only when call focus was granted, so abandonCallFocus gives up
	 * only focus actually held.
	 */
	public AudioFocusRequest mediaFocusRequest, callFocusRequest;
	/**
	 * Audio mode from before the call switched to communication mode; null tells stopCall there is
	 * nothing to restore.
	 */
	public Integer savedAudioMode;
	/**
	 * preferSpeaker starts true and picks the speaker over the earpiece when no headset is
	 * present; playing is the other side's own playback flag from callPlaying, combined with local
	 * playback in updateCallState.
	 */
	public boolean preferSpeaker = true, playing;
	/**
	 * Last title from callStart or callBackground, reused when background mode is turned on later;
	 * stopCall clears it.
	 */
	public String callTitle;
	@Override
	public final void onAttachedToEngine(FlutterPluginBinding binding) {
		// getClass() dereferences the binding, so a null binding fails here at once rather than
		// later.
		binding.getClass();
		appContext = binding.getApplicationContext();
		final MethodChannel mChannel = new MethodChannel(binding.getBinaryMessenger(), "dsh/speech");
		mChannel.setMethodCallHandler(this);
		channel = mChannel;
	}

	public final void onDetachedFromEngine(FlutterPluginBinding binding) {
		// Ends any call first, then any playback, before the channel stops delivering calls.
		stopCall();
		if (currentSession != null) currentSession.stop();
		channel.setMethodCallHandler(null);
	}

	@Override
	public final void onAttachedToActivity(ActivityPluginBinding binding) {
		binding.getClass();
		activityBinding = binding;
		// Reapplies keep-screen-on for a call already running, which matters when a configuration
		// change reattaches a new activity.
		if (callSession != null) setKeepScreenOn(true);
	}

	@Override
	public final void onDetachedFromActivity() {
		setKeepScreenOn(false);
		activityBinding = null;
	}

	/**
	 * Drops only the binding and leaves the window flag alone; the call continues, and
	 * onReattachedToActivityForConfigChanges sets the flag again through onAttachedToActivity.
	 */
	@Override
	public final void onDetachedFromActivityForConfigChanges() { activityBinding = null; }

	@Override
	public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
		binding.getClass();
		onAttachedToActivity(binding);
	}

	/**
	 * Three separate notifiers bound to this plugin: one is handed to each playback stream, one is
	 * registered as the service's active call, and one is given to call sessions.
	 */
	public final BackgroundStateNotifier trackListener = new BackgroundStateNotifier(this), serviceListener = new BackgroundStateNotifier(this),
			callListener = new BackgroundStateNotifier(this);
	@Override
	public final void onMethodCall(MethodCall call, ResultCallback5 result) {
		call.getClass();
		boolean b;
		switch (call.method) {
			// Reports true only when a track was built and initialized and, for non-call audio,
			// focus was granted or no AudioManager exists; a missing id, a bad buffer size, a
			// build failure, an uninitialized track or denied focus all give false.
			case "open" -> {
				b = false;
				final String id = (String) call.argument("id");
				if (id != null) {
					final Integer i = (Integer) call.argument("rate");
					// Defaults to 24000 Hz when no rate is given.
					int sampleRate = i != null ? i : 24000;
					final boolean c = Equality.areEqual(call.argument("call"), true),
							l = Equality.areEqual(call.argument("levels"), true);
					final PcmPlayback p;
					// The previous stream is stopped before the new one is created, so two streams
					// never play at once.
					if (currentSession != null) currentSession.stop();
					p = new PcmPlayback(id, sampleRate, c, l, mainHandler,
							trackListener);
					final int min = AudioTrack.getMinBufferSize(sampleRate,
							AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
					// A non-positive minimum size means the platform rejects these parameters, and
					// then no track is attempted.
					if (min > 0) {
						Object ob;
						try {
							// The buffer is at least sampleRate*4/5 bytes, which for 16-bit mono
							// is 0.4 s: at 24000 Hz that is 19200 bytes or 9600 frames. Call
							// streams use the voice-communication usage and other streams the
							// media usage.
							ob = Result.constructor_impl(new AudioTrack.Builder().
									setAudioAttributes(new AudioAttributes.Builder().setUsage(c ?
											AudioAttributes.USAGE_VOICE_COMMUNICATION :
											AudioAttributes.USAGE_MEDIA).setContentType(
									AudioAttributes.CONTENT_TYPE_SPEECH).build()).setAudioFormat(
											new AudioFormat.Builder().setSampleRate(sampleRate).
													setEncoding(AudioFormat.ENCODING_PCM_16BIT).
													setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
													.build()).setBufferSizeInBytes(Math.max(min,
													sampleRate * 4 / 5))
									.setTransferMode(AudioTrack.MODE_STREAM).build());
						} catch (Throwable th) {
							// A builder exception becomes a failure value and is treated below
							// like a missing track.
							ob = Failures.createFailure(th);
						}
						final AudioTrack track;
						if (!Result.isFailure_impl(ob)) {
							track = (AudioTrack) ob;
						} else track = null;
						if (track != null) {
							// An uninitialized track is released here, and open reports false.
							if (track.getState() == AudioTrack.STATE_INITIALIZED) {
								Object ob2;
								try {
									ob2 = Result.constructor_impl(
											track.getBufferSizeInFrames() * 2);
								} catch (Throwable th) {
									ob2 = Failures.createFailure(th);
								}
								// Two bytes per 16-bit mono frame turn the real frame count into
								// bytes; if that query throws, the requested 0.4 s size is used
								// instead.
								p.bufferBytes = ((Number) (Result.isFailure_impl(ob2) ? sampleRate * 4 / 5 : ob2)).intValue();
								// From API 31 playback waits for sampleRate/10 frames, 100 ms
								// (2400 frames at 24000 Hz), before it starts; a failure here is
								// recorded and ignored.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
									try {
										Result.constructor_impl(track.setStartThresholdInFrames(
												sampleRate / 10));
									} catch (Throwable th) {
										Failures.recordFailure(th);
									}
								}
								p.track = track;
								// Starts a dedicated thread for this stream and track before the
								// stream is published as current.
								new Thread(new CleanupTask(p, track, 18),
										"dsh-speech-pcm").start();
								currentSession = p;
								// Only non-call streams request transient, duck-allowing media
								// focus; with no AudioManager the stream goes ahead without focus.
								if (!c) {
									final AudioManager am = getAudioManager();
									if (am != null) {
										AudioFocusRequest audioFocusRequest = mediaFocusRequest;
										if (audioFocusRequest == null) {
											audioFocusRequest = new AudioFocusRequest.Builder(
													AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).
													setAudioAttributes(new AudioAttributes.Builder()
															.setUsage(AudioAttributes.USAGE_MEDIA)
															.setContentType(AudioAttributes.
																	CONTENT_TYPE_SPEECH).build())
													.setOnAudioFocusChangeListener(new
															SessionFocusListener(1, this)).
													build();
											mediaFocusRequest = audioFocusRequest;
										}
										// Denied focus stops the stream that was just published
										// and leaves the result false.
										if (am.requestAudioFocus(audioFocusRequest) !=
												AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
											p.stop();
										} else b = true;
									} else b = true;
								} else b = true;
							} else track.release();
						}
					}
				}
				result.success(b);
			}
			// Returns the running total of queued bytes, or -1 when the id does not match the
			// current stream or the stream is paused or ended; an empty chunk queues nothing but
			// still reports the total.
			case "write" -> {
				final long c;
				final String id = (String) call.argument("id");
				final byte[] bytes = (byte[]) call.argument("bytes");
				final PcmPlayback p = currentSession;
				if (p != null && p.id.equals(id) && bytes != null && !p.paused && !p.ended) {
					if (bytes.length != 0) {
						p.bytesQueued.addAndGet(bytes.length);
						p.queue.offer(bytes);
					}
					c = p.bytesQueued.get();
				} else c = -1L;
				result.success(c);
			}
			// Unlike write, this still reports the count after end was called; only a paused or
			// mismatched stream gives -1.
			case "waiting" -> result.success(currentSession != null && currentSession.id.equals(
					call.argument("id")) && !currentSession.paused ? currentSession.bytesQueued
					.get() : -1L);
			// The ended flag means repeated end calls add only one END_MARKER, and it makes later
			// writes return -1.
			case "end" -> {
				final PcmPlayback p = currentSession;
				if (p != null && p.id.equals(call.argument("id")) && !p.paused && !p.ended) {
					p.ended = true;
					p.queue.offer(PcmPlayback.END_MARKER);
				}
				result.success(null);
			}
			case "stop" -> {
				if (currentSession != null) currentSession.stop();
				result.success(null);
			}
			// Applies only when the id matches the current stream; otherwise nothing changes and
			// the call still succeeds.
			case "duck" -> {
				if (currentSession != null && currentSession.id.equals(call.argument("id"))) {
					currentSession.setDucked(Equality.areEqual(call.argument("on"), true));
				}
				result.success(null);
			}
			case "callStart" -> result.success(startVoiceCall(call));
			case "callSpeaker" -> {
				// Anything but an explicit false turns the speaker preference on; a running call
				// is rerouted at once, otherwise the preference waits for the next call start.
				preferSpeaker = !Equality.areEqual(call.argument("on"), false);
				if (callSession != null) routeAudioDevice();
				result.success(preferSpeaker);
			}
			case "callPause" -> {
				final SpeechCallSession session = callSession;
				if (session != null) {
					// The preset is stored on the session and pushed to the current audio handle
					// while holding the handle's lock, the same lock updateCallState takes.
					final TimeoutPreset preset = TimeoutPreset.Companion.findByName((String) call.argument("pause"));
					session.pause = preset;
					final AudioHandle audio = session.audio;
					if (audio != null) {
						synchronized (audio) {
							audio.setListener(preset);
						}
					}
				}
				result.success(null);
			}
			case "callMute" -> {
				final boolean muted = Equality.areEqual(call.argument("on"), true);
				final SpeechCallSession session = callSession;
				if (session != null) {
					// muteChanges counts real toggles only; sending the same value twice leaves it
					// unchanged.
					if (session.muted != muted) session.muteChanges++;
					session.muted = muted;
				}
				final CallState state = VoiceCallService.callState;
				b = false;
				// The notification is rebuilt only when the shared mute state changed and a
				// foreground notification is already showing.
				if (state.muted != muted) {
					state.muted = muted;
					b = state.foregroundShown;
				}
				if (b) {
					final VoiceCallService service = VoiceCallService.activeService;
					if (service != null) {
						final Object systemService = service.getSystemService("notification");
						systemService.getClass();
						((NotificationManager) systemService).notify(3094,
								service.buildNotification());
					}
				}
				result.success(null);
			}
			case "callBargeIn" -> {
				final SpeechCallSession session = callSession;
				// Anything but an explicit false enables barge-in; with no call running the value
				// is dropped.
				if (session != null) session.bargeIn = !Equality.areEqual(call.argument("on"), false);
				result.success(null);
			}
			case "callPlaying" -> {
				playing = Equality.areEqual(call.argument("on"), true);
				updateCallState();
				result.success(null);
			}
			// Reports true only when a foreground service was started, or was already active and
			// got its notification refreshed; it is false when turning off, with no call, or when
			// a new service would be needed while the app is not in the foreground.
			case "callBackground" -> {
				b = false;
				final boolean bg = Equality.areEqual(call.argument("on"), true);
				final String title = (String) call.argument("title");
				if (title != null) callTitle = title;
				final SpeechCallSession session = callSession;
				if (session != null) {
					if (!bg) {
						// Turning background off clears the shared call state and shuts the
						// service down, but the call itself keeps running.
						VoiceCallService.activeCall = null;
						final VoiceCallService service = VoiceCallService.activeService;
						final CallState state = VoiceCallService.callState;
						state.active = false;
						state.starting = false;
						state.foregroundShown = false;
						if (service != null) service.shutdown();
					} else if (VoiceCallService.activeService == null || !VoiceCallService.callState.active) {
						final String refreshRateMode = MainActivity.refreshRateMode;
						if (MainActivity.isForeground) b = startVoiceService(callTitle, session.muted);
					} else {
						b = startVoiceService(callTitle, session.muted);
					}
				}
				result.success(b);
			}
			case "callStop" -> {
				stopCall();
				result.success(null);
			}
			default -> result.notImplemented();
		}
	}

	/**
	 * Without a bound activity or a window the flag stays unchanged; exceptions from the window
	 * are recorded rather than thrown.
	 */
	public final void setKeepScreenOn(boolean on) {
		if (activityBinding != null) {
			final Activity activity = activityBinding.getActivity();
			if (activity != null) {
				final Window window = activity.getWindow();
				if (window != null) {
					try {
						if (on) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						Result.constructor_impl(Unit.INSTANCE);
					} catch (Throwable th) {
						Failures.recordFailure(th);
					}
				}
			}
		}
	}

	// Keeps the call running in the background through the foreground service.
	public final boolean startVoiceService(String title, boolean muted) {
		// Shared call state and the listener are filled in before any start request. It returns
		// true when the service is already shown or starting, or when startForegroundService
		// returned a component.
		final Context context = appContext;
		VoiceCallService.activeCall = serviceListener;
		final CallState state = VoiceCallService.callState;
		final long now = System.currentTimeMillis();
		// The title is trimmed and cut to 120 characters; a null title is stored as an empty
		// string.
		final String shortTitle = title != null ? StringUtils.take(120, StringUtils.trim(title).toString()) : null;
		state.title = shortTitle == null ? "" : shortTitle;
		state.muted = muted;
		// startedAt is kept across refreshes, so an ongoing call keeps its original start time.
		if (!state.active) {
			state.startedAt = now;
		}
		state.active = true;
		final boolean launch;
		// The starting flag blocks a second start request while the first is pending; in that
		// case, or once shown, only the notification is refreshed, and only when a service
		// instance exists.
		if (!state.foregroundShown && !state.starting) {
			state.starting = true;
			launch = true;
		} else {
			launch = false;
		}
		final VoiceCallService service = VoiceCallService.activeService;
		if (!launch) {
			if (service != null) {
				final Object systemService = service.getSystemService("notification");
				systemService.getClass();
				((NotificationManager) systemService).notify(3094,
						service.buildNotification());
			}
			return true;
		}
		try {
			final Intent intent = new Intent(context.getApplicationContext(),
					VoiceCallService.class).setAction(
			"io.github.taldafen.dsh_app.VOICE_CALL_START"
			);
			intent.getClass();
			// A null component counts as failure, and the shared state is rolled back so a later
			// request can try again.
			final boolean started = context.getApplicationContext().startForegroundService(intent) != null;
			if (!started) {
				state.starting = false;
				state.active = false;
				VoiceCallService.activeCall = null;
			}
			return started;
		} catch (RuntimeException exception) {
			// Exceptions from the platform start request get the same rollback and a false result.
			Log.w("DshVoiceCall", "Could not start voice call foreground service", exception);
			final CallState callState = VoiceCallService.callState;
			callState.starting = false;
			callState.active = false;
			VoiceCallService.activeCall = null;
		}
		return false;
	}

	/**
	 * Returns "permission" without touching a running call when microphone permission is missing,
	 * "microphone" after a full stopCall teardown when recording cannot start, and "ok" otherwise.
	 */
	private String startVoiceCall(MethodCall methodCall) {
		final Boolean bargeIn = (Boolean) methodCall.argument("bargeIn");
		// Barge-in defaults to enabled when the argument is absent.
		final boolean bargeInEnabled = bargeIn != null ? bargeIn : true;
		final TimeoutPreset timeoutPreset = TimeoutPreset.Companion.findByName((String) methodCall.argument("pause"));
		final boolean background = Equality.areEqual(methodCall.argument("background"), true);
		final String title = (String) methodCall.argument("title");
		if (appContext.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
			return "permission";
		}
		// Any earlier call is torn down completely before a new native id is acquired.
		stopCall();
		nativeHandle = DictationSessions.acquireId();
		final SpeechCallSession session;
		final SharedPreferences prefs = appContext.getSharedPreferences("speech_native", Context.MODE_PRIVATE);
		prefs.getClass();
		session = new SpeechCallSession(mainHandler, callListener, new MultiStepFunction(
				this, new PlayerCompletionListener(18, prefs), 2));
		session.bargeIn = bargeInEnabled;
		timeoutPreset.getClass();
		session.pause = timeoutPreset;
		final AudioHandle pendingAudio = session.audio;
		if (pendingAudio != null) {
			synchronized (pendingAudio) {
				pendingAudio.setListener(timeoutPreset);
			}
		}
		AudioManager mgr = getAudioManager();
		if (mgr != null) {
			// The current mode is saved before switching to communication mode so stopCall can
			// restore it; a failed setMode still leaves the mode saved.
			savedAudioMode = mgr.getMode();
			try {
				mgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
				Result.constructor_impl(Unit.INSTANCE);
			} catch (Throwable th) {
				Failures.recordFailure(th);
			}
		}

		if (mgr != null) {
			// Stale call focus is dropped before transient focus is requested; if that request
			// throws or is not granted, the request is abandoned and the call continues without
			// focus.
			abandonCallFocus();
			final AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).
					setAudioAttributes(new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
							.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
					.setOnAudioFocusChangeListener(new AudioFocusListener(1)).build();
			Object res;
			try {
				res = Result.constructor_impl(mgr.requestAudioFocus(request));
			} catch (Throwable throwable) {
				res = Failures.createFailure(throwable);
			}
			final Integer granted = (Integer) (Result.isFailure_impl(res) ? null : res);
			if (granted == null || granted != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Object abandoned;
				try {
					abandoned = Result.constructor_impl(mgr.abandonAudioFocusRequest(request));
				} catch (Throwable th2) {
					abandoned = Failures.createFailure(th2);
				}
				Result.box_impl(abandoned);
			} else {
				callFocusRequest = request;
			}
		}

		routeAudioDevice();
		session.stop();
		// 16 kHz mono 16-bit; the recorder buffer is the larger of the platform minimum and 6400
		// bytes, which is 3200 frames or 200 ms.
		int bufSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (bufSize <= 0) {
			stopCall();
			return "microphone";
		}
		Object recorderResult;
		int maxRecSize = 6400;
		try {
			recorderResult = Result.constructor_impl(new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 16000,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(bufSize, maxRecSize)));
		} catch (Throwable throwable) {
			recorderResult = Failures.createFailure(throwable);
		}
		final AudioRecord recorder = (AudioRecord) (Result.isFailure_impl(recorderResult) ? null : recorderResult);
		if (recorder == null) {
			stopCall();
			return "microphone";
		}
		// A constructed but uninitialized recorder is released here, because stopCall has no
		// reference to it.
		if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
			recorder.release();
			stopCall();
			return "microphone";
		}
		// echoCancel ends up true only when a canceler was created, setEnabled returned 0 and
		// getEnabled confirms it; a failure at any step leaves it false.
		session.echoCancel = false;
		Object canCancelResult;
		try {
			canCancelResult = Result.constructor_impl(AcousticEchoCanceler.isAvailable());
		} catch (Throwable e) {
			canCancelResult = Failures.createFailure(e);
		}
		if ((Boolean) (Result.isFailure_impl(canCancelResult) ? Boolean.FALSE : canCancelResult)) {
			Object aecResult;
			try {
				aecResult = Result.constructor_impl(AcousticEchoCanceler.create(recorder
						.getAudioSessionId()));
			} catch (Throwable e) {
				aecResult = Failures.createFailure(e);
			}
			final AudioEffect echoCanceler = (AcousticEchoCanceler) (Result.isFailure_impl(aecResult) ? null : aecResult);
			if (echoCanceler != null) {
				// The effect is kept on the session even if enabling it fails.
				session.effects.add(echoCanceler);
				Object cancelResult;
				try {
					cancelResult = Result.constructor_impl(echoCanceler.setEnabled(true) ==
							0 && echoCanceler.getEnabled());
				} catch (Throwable e) {
					cancelResult = Failures.createFailure(e);
				}
				session.echoCancel = (Boolean) (Result.isFailure_impl(cancelResult) ? Boolean.FALSE : cancelResult);
			}
		}

		Object suppressorAvailable;
		try {
			suppressorAvailable = Result.constructor_impl(NoiseSuppressor.isAvailable());
		} catch (Throwable e) {
			suppressorAvailable = Failures.createFailure(e);
		}
		// Noise suppression is best effort: its enable result is not checked and no flag records
		// it.
		if ((Boolean) (Result.isFailure_impl(suppressorAvailable) ? Boolean.FALSE : suppressorAvailable)) {
			Object noiseSuppressorResult;
			try {
				noiseSuppressorResult = Result.constructor_impl(NoiseSuppressor.create(recorder
						.getAudioSessionId()));
			} catch (Throwable e) {
				noiseSuppressorResult = Failures.createFailure(e);
			}
			final AudioEffect suppressor = (NoiseSuppressor) (!Result.isFailure_impl(noiseSuppressorResult)
					? noiseSuppressorResult : null);
			if (suppressor != null) {
				session.effects.add(suppressor);
				Object enableResult;
				try {
					enableResult = Result.constructor_impl(suppressor.setEnabled(true));
				} catch (Throwable e) {
					enableResult = Failures.createFailure(e);
				}
				Result.box_impl(enableResult);
			}
		}


		// The audio handle is built with the final echo-cancel flag and then given the session's
		// pause preset.
		final AudioHandle audio = (AudioHandle) session.handleFactory.invoke(session.echoCancel);
		audio.setListener(session.pause);

		Object startResult;
		try {
			recorder.startRecording();
			startResult = Result.constructor_impl(Unit.INSTANCE);
		} catch (Throwable e) {
			startResult = Failures.createFailure(e);
		}
		// A start exception, or a recorder that is not actually recording, unwinds the handle,
		// session and recorder before stopCall resets the shared state.
		if (!Result.isSuccess_impl(startResult)
				|| recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			audio.close();
			session.release();
			recorder.release();
			stopCall();
			return "microphone";
		}
		// Recorder and handle are stored on the session only after recording began, and
		// callSession is set only after the thread is running.
		session.recorder = recorder;
		session.audio = audio;
		// If playback is already active, the new handle is told so at once, together with the
		// current time.
		if (session.playbackActive) audio.seek(SystemClock.elapsedRealtime(), true);
		session.running = true;
		// Incrementing first gives this thread a number that differs from any earlier thread on
		// this session.
		final int generation = ++session.generation;
		final Thread thread = new Thread(new ProbeTask(session, recorder, audio, generation, 1), "dsh-speech-call");
		thread.start();
		session.thread = thread;
		callSession = session;
		callTitle = title;
		setKeepScreenOn(true);
		updateCallState();
		// A failed background start does not fail the call; the other side gets a callBackground
		// event with active false instead.
		if (background && !startVoiceService(title, session.muted)) {
			sendEvent("callBackground", new ObjectPair("active", false));
		}
		return "ok";
	}

	/**
	 * Each step checks for a null or saved value, so it works with nothing running, which lets
	 * startVoiceCall and engine detach call it freely.
	 */
	public final void stopCall() {
		final AudioManager manager;
		VoiceCallService.activeCall = null;
		final VoiceCallService service = VoiceCallService.activeService;
		final CallState callState = VoiceCallService.callState;
		callState.active = false;
		callState.starting = false;
		callState.foregroundShown = false;
		if (service != null) {
			service.shutdown();
		}
		// Shared service state is cleared and call focus released before the session stops.
		abandonCallFocus();
		callTitle = null;
		SpeechCallSession session;
		session = callSession;
		callSession = null;
		if (session != null) session.stop();
		// The screen flag is cleared only when a call actually existed.
		if (session != null) setKeepScreenOn(false);
		// Only an active playback stream is stopped; an idle one is left in place.
		if (currentSession != null && currentSession.active) {
			currentSession.stop();
		}
		if (nativeHandle != 0) {
			DictationSessions.releaseId(nativeHandle);
			nativeHandle = 0;
		}
		manager = getAudioManager();
		final Integer previousMode = savedAudioMode;
		savedAudioMode = null;
		playing = false;
		// Routing and mode are restored only when startVoiceCall saved a mode; from API 31 the
		// chosen communication device is cleared, before that the speakerphone is turned off.
		if (manager != null && (previousMode != null)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				try {
					manager.clearCommunicationDevice();
					Result.constructor_impl(Unit.INSTANCE);
				} catch (Throwable th) {
					Failures.recordFailure(th);
				}
			} else {
				try {
					manager.setSpeakerphoneOn(false);
					Result.constructor_impl(Unit.INSTANCE);
				} catch (Throwable th2) {
					Failures.recordFailure(th2);
				}
			}
			try {
				manager.setMode(previousMode);
				Result.constructor_impl(Unit.INSTANCE);
			} catch (Throwable th3) {
				Failures.recordFailure(th3);
			}
		}
	}

	public final AudioManager getAudioManager() {
		return (AudioManager) audioManagerLazy.getValue();
	}

	// Routes call audio to a headset when one is connected, otherwise to the speaker or earpiece.
	public final void routeAudioDevice() {
		// From API 31 the first headset-type device wins, otherwise the built-in speaker when
		// preferSpeaker is set, else the earpiece. Example: with a wired headset and the speaker
		// both listed, the headset is chosen whatever preferSpeaker says. If listing fails the
		// list is empty and nothing is set.
		final AudioManager manager = getAudioManager();
		if (manager != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				Object devicesResult;
				try {
					devicesResult = Result.constructor_impl(manager.getAvailableCommunicationDevices());
				} catch (Throwable th) {
					devicesResult = Failures.createFailure(th);
				}
				final Iterable iterable = (List) (Result.isFailure_impl(devicesResult) ? java.util.Collections.emptyList() : devicesResult);
				AudioDeviceInfo audioInfo = null;
				for (final Object obj : iterable) {
					if (commDeviceTypes.contains(((AudioDeviceInfo) obj).getType())) {
						audioInfo = (AudioDeviceInfo) obj;
						break;
					}
				}
				if (preferSpeaker && audioInfo == null) {
					for (final Object obj2 : iterable) {
						if (((AudioDeviceInfo) obj2).getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
							audioInfo = (AudioDeviceInfo) obj2;
							break;
						}
					}
				} else if (audioInfo == null) {
					for (final Object obj3 : iterable) {
						if (((AudioDeviceInfo) obj3).getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
							audioInfo = (AudioDeviceInfo) obj3;
							break;
						}
					}
				}
				if (audioInfo != null) {
					try {
						Result.constructor_impl(manager.setCommunicationDevice(audioInfo));
					} catch (Throwable th) {
						Failures.recordFailure(th);
					}
				}
				return;
			}
			// Before API 31 the only lever is the speakerphone: it turns on only when
			// preferSpeaker is set and no headset-type output exists, and is switched off in every
			// other case.
			Object headsetResult;
			try {
				final AudioDeviceInfo[] devices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
				boolean found = false;
				for (final AudioDeviceInfo device : devices) {
					if (commDeviceTypes.contains(device.getType())) {
						found = true;
						break;
					}
				}
				headsetResult = Result.constructor_impl(found);
			} catch (Throwable th3) {
				headsetResult = Failures.createFailure(th3);
			}
			final boolean hasHeadset = (Boolean) (Result.isFailure_impl(headsetResult) ? Boolean.FALSE : headsetResult);

			Object result2;
			try {
				manager.setSpeakerphoneOn(preferSpeaker && !hasHeadset);
				result2 = Result.constructor_impl(Unit.INSTANCE);
			} catch (Throwable exception2) {
				result2 = Failures.createFailure(exception2);
			}
			Result.box_impl(result2);
		}
	}

	/**
	 * Builds the event map with "type" first, so a pair keyed "type" would replace it; delivery
	 * happens later on the main looper, not during this call.
	 */
	public final void sendEvent(String type, ObjectPair... params) {
		final HashMap hashMap = new HashMap();
		hashMap.put("type", type);
		for (final ObjectPair pair : params) {
			hashMap.put(pair.first, pair.second);
		}
		mainHandler.post(new TaskRunner(this, hashMap, 26));
	}

	/**
	 * Clears the field before abandoning, so a repeat call or an exception never abandons the same
	 * request twice.
	 */
	public final void abandonCallFocus() {
		final AudioFocusRequest focusRequest = callFocusRequest;
		if (focusRequest == null) {
			return;
		}
		callFocusRequest = null;
		try {
			final AudioManager manager = getAudioManager();
			Result.constructor_impl(manager != null ? Integer.valueOf(manager.abandonAudioFocusRequest(focusRequest)) : null);
		} catch (Throwable th) {
			Failures.recordFailure(th);
		}
	}

	/**
	 * Playback counts as active when the other side reports playing, or the local stream is active
	 * and playing; the result goes to the session and, under the handle's lock, to the audio
	 * handle with the current time.
	 */
	public final void updateCallState() {
		boolean z = playing || (currentSession != null && currentSession.active &&
				currentSession.playing);
		SpeechCallSession session = callSession;
		if (session != null) {
			session.playbackActive = z;
			AudioHandle audioHandle = session.audio;
			if (audioHandle != null) {
				synchronized (audioHandle) {
					audioHandle.seek(SystemClock.elapsedRealtime(), z);
				}
			}
		}
	}

	/**
	 * Runs when a playback stream ends. Plugin state changes only if that stream is still current,
	 * so a stream replaced by a newer open cannot release the newer stream's focus; the play event
	 * with reason and id is sent either way, then call state is refreshed.
	 */
	public static final void onSessionEnded(VoiceCallPlugin voiceCallPlugin, PcmPlayback pcmPlayback, String reason) {
		if (voiceCallPlugin.currentSession == pcmPlayback) {
			voiceCallPlugin.currentSession = null;
			AudioFocusRequest focusRequest = voiceCallPlugin.mediaFocusRequest;
			if (focusRequest != null) {
				voiceCallPlugin.mediaFocusRequest = null;
				try {
					AudioManager audioManager = voiceCallPlugin.getAudioManager();
					Result.constructor_impl(audioManager != null ? Integer.valueOf(audioManager.abandonAudioFocusRequest(focusRequest)) : null);
				} catch (Throwable th) {
					Failures.recordFailure(th);
				}
			}
		}
		voiceCallPlugin.sendEvent("play", new ObjectPair("what", reason), new ObjectPair("id", pcmPlayback.id));
		voiceCallPlugin.updateCallState();
	}
}
