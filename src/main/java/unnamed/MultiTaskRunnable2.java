/*
 * Runnable that does one of several small callback jobs, chosen by kind, using an int argument and
 * a payload cast to the type that kind expects. The Runnable constructor always builds kind 0 and
 * the ChannelState constructor kind 4. The three-argument constructor takes kind from its last
 * parameter.
 */
package unnamed;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.webrtc.SurfaceTextureHelper;

public final class MultiTaskRunnable2 implements Runnable {
    public final int kind;
    public final int argument;
    public final Object payload;

    public MultiTaskRunnable2(int i, Runnable r) {
        this.kind = 0;
        this.argument = i;
        this.payload = r;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Runnable r = (Runnable) this.payload;
                // Sets the priority of whichever thread runs this before invoking the wrapped
                // runnable, and does not restore it afterwards.
                android.os.Process.setThreadPriority(this.argument);
                r.run();
                return;

            case 2:
                ((CaptureCallbackBase) this.payload).dispatch(this.argument);
                return;

            case 3:
                CompanionVoicePlugin plugin = (CompanionVoicePlugin) this.payload;
                // Stores the init status before the queued calls are replayed, then attaches the
                // progress listener and the speech audio attributes only when the engine exists.
                plugin.ttsStatus = this.argument;
                ArrayList pendingCalls = plugin.pendingCalls;
                TextToSpeech tts = plugin.tts;
                if (tts != null) {
                    tts.setOnUtteranceProgressListener(plugin.utteranceListener);
                }
                if (tts != null) {
                    tts.setAudioAttributes(CompanionVoicePlugin.SPEECH_ATTRIBUTES);
                }
                // The queue is copied and cleared first, so calls queued while the callbacks run
                // stay in pendingCalls instead of changing the list being iterated.
                List snapshot = new ArrayList(pendingCalls);
                pendingCalls.clear();
                // Each queued (language, callback) pair gets true only if the engine exists and
                // setLanguageIfAvailable accepts the language.
                for (ObjectPair entry : (List<ObjectPair>) snapshot) {
                    ((ResultCallback5) entry.second).success(Boolean.valueOf(tts != null && plugin.setLanguageIfAvailable(tts, (String) entry.first)));
                }
                return;

            case 4:
                ChannelState channelState = (ChannelState) this.payload;
                int i = this.argument;
                AnalyticsCollector analyticsCollector = channelState.analytics;
                int index = channelState.slots[i].info.index;
                analyticsCollector.dispatchEvent(
                    analyticsCollector.currentEventForPlaylist(),
                    1033,
                    new AnalyticsEvent(5));
                return;

            case 5:
                Extractor2 request = (Extractor2) this.payload;
                LazyValue mainHandler = ScreenshotCapture.mainHandler;
                // Argument codes map to statuses as 2 accessibility required, 3 busy, 4
                // unsupported and 6 secure; any other value, for example 5 or 0, becomes FAILED.
                ScreenshotCapture.finishRequest(
                    request,
                    new StatusResult(
                        null,
                        switch (this.argument) {
                            case 2 -> SecurityStatus.ACCESSIBILITY_REQUIRED;
                            case 3 -> SecurityStatus.BUSY;
                            case 4 -> SecurityStatus.UNSUPPORTED;
                            case 6 -> SecurityStatus.SECURE;
                            default -> SecurityStatus.FAILED;
                        },
                        1));
                return;

            case 6:
                ChromeListener listener = ((SystemUiVisibilityForwarder) this.payload).listener;
                int visibility = this.argument;
                MethodChannel sender = (MethodChannel) ((SystemChromeChannel) listener.scope).sender;
                // When bit 4 of the visibility flags is set the systemUIChange call sends false,
                // and when it is clear it sends true; for example 6 sends false and 2 sends true.
                if ((visibility & 4) != 0) {
                    sender.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(false), null);
                } else {
                    sender.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(true), null);
                }
                return;

            // Kind 1 and any kind not listed above pass payload and argument to
            // SurfaceTextureHelper.f.
            default:
                SurfaceTextureHelper.f((SurfaceTextureHelper) this.payload, this.argument);
                return;
        }
    }

    /**
     * The boolean parameter is not stored.
     */
    public MultiTaskRunnable2(ChannelState channelState, int i, boolean z) {
        this.kind = 4;
        this.payload = channelState;
        this.argument = i;
    }

    public MultiTaskRunnable2(Object obj, int i, int i2) {
        this.kind = i2;
        this.payload = obj;
        this.argument = i;
    }
}
