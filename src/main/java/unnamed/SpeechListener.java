/*
 * A recognition listener for one speech session of VoiceRecognitionPlugin. Each callback that does
 * work first checks that the plugin's current recognizer is still the one this listener was made
 * for, so events from a replaced recognizer are dropped. Partial results and sound levels become
 * session events. A final result or an error destroys the recognizer and sends a final or error
 * event followed by an end event. A non-empty final result also clears a stored failure mark for
 * the environment, while an error is reported to VoiceDiagnostics.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.Collections;

import unnamed.Result;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.ranges.RangesKt;

public final class SpeechListener implements RecognitionListener {
    public final VoiceRecognitionPlugin plugin;
    public final SpeechRecognizer recognizer;
    public final long sessionId;
    public final VoiceEnvironment environment;

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onBufferReceived(byte[] bArr) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onEvent(int i, Bundle bundle) {
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
        if (this.plugin.recognizer == this.recognizer) {
            String text = VoiceRecognitionPlugin.extractTopResult(this.plugin, bundle);
            // Empty partial transcripts are not forwarded.
            if (text.length() > 0) {
                this.plugin.sendSessionEvent(this.sessionId, MapUtils.of(new Pair("type", "partial"), new Pair("text", text)));
            }
        }
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
    }

    public SpeechListener(VoiceRecognitionPlugin voiceRecognitionPlugin, SpeechRecognizer speechRecognizer, long j, VoiceEnvironment voiceEnvironment) {
        this.plugin = voiceRecognitionPlugin;
        this.recognizer = speechRecognizer;
        this.sessionId = j;
        this.environment = voiceEnvironment;
    }

    @Override
    public final void onResults(Bundle bundle) {
        if (this.plugin.recognizer == this.recognizer) {
            String text = VoiceRecognitionPlugin.extractTopResult(this.plugin, bundle);
            if (text.length() > 0) {
                Context appContext = this.plugin.appContext;
                if (appContext == null) {
                    Equality.throwUninitialized("appContext");
                    throw null;
                }
                VoiceEnvironment voiceEnvironment = this.environment;
                // Exceptions from the preference update are caught below, so the recognizer is
                // still destroyed and the events are still sent.
                try {
                    // A successful result clears the stored failure for this environment.
                    synchronized (VoiceDiagnostics.healthLock) {
                        // The key is removed only when the stored value equals this environment's
                        // fingerprint hash, so a failure recorded for another environment is kept.
                        SharedPreferences preferences = appContext.getSharedPreferences("voice_recognition_health", Context.MODE_PRIVATE);
                        String failedEnvironment = preferences.getString("failed_environment", null);
                        String environmentKey = voiceEnvironment.fingerprintHash();
                        if (environmentKey != null && environmentKey.equals(failedEnvironment)) {
                            preferences.edit().remove("failed_environment").apply();
                        }
                    }
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    Failures.create(th);
                }
            }
            // This also runs when the text is empty, so an empty final event is still sent.
            this.plugin.destroyRecognizer();
            this.plugin.sendSessionEvent(this.sessionId, MapUtils.of(new Pair("type", "final"), new Pair("text", text)));
            this.plugin.sendSessionEvent(this.sessionId, Collections.singletonMap("type", "end"));
        }
    }

    @Override
    public final void onRmsChanged(float f) {
        if (this.plugin.recognizer == this.recognizer) {
            // Maps the level linearly onto 0..1 as (f + 2) / 12, clamped: -2 gives 0, 4 gives 0.5,
            // and 10 or more gives 1.
            this.plugin.sendSessionEvent(this.sessionId, MapUtils.of(new Pair("type", "level"), new Pair("value", Double.valueOf((double) RangesKt.coerceIn((f + 2.0f) / 12.0f, 0.0f, 1.0f)))));
        }
    }

    @Override
    public final void onError(int errorCode) {
        if (this.plugin.recognizer == this.recognizer) {
            Context appContext = this.plugin.appContext;
            if (appContext == null) {
                Equality.throwUninitialized("appContext");
                throw null;
            }
            // The error code is recorded against this environment under the listen stage before
            // the recognizer is torn down.
            VoiceDiagnostics.report(appContext, this.environment, errorCode, "listen", null);
            this.plugin.destroyRecognizer();
            this.plugin.sendSessionEvent(this.sessionId, MapUtils.of(new Pair("type", "error"), new Pair("code", Integer.valueOf(errorCode))));
            this.plugin.sendSessionEvent(this.sessionId, Collections.singletonMap("type", "end"));
        }
    }
}
