package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import io.github.taldafen.dsh_app.companion.CompanionAssistantRecognitionService;

public final class RecognitionListenerWrapper implements RecognitionListener {
    public final RecognitionService.Callback callback;
    public final CompanionAssistantRecognitionService service;
    public final SpeechRecognizer recognizer;

    public RecognitionListenerWrapper(RecognitionService.Callback callback, CompanionAssistantRecognitionService service, SpeechRecognizer recognizer) {
        this.callback = callback;
        this.service = service;
        this.recognizer = recognizer;
    }

    @Override
    public final void onBeginningOfSpeech() {
        this.callback.beginningOfSpeech();
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
        this.callback.bufferReceived(buffer);
    }

    @Override
    public final void onEndOfSpeech() {
        this.callback.endOfSpeech();
    }

    @Override
    public final void onError(int i) {
        CompanionAssistantRecognitionService companionAssistantRecognitionService = this.service;
        if (companionAssistantRecognitionService.recognizer != this.recognizer) {
            return;
        }
        companionAssistantRecognitionService.recognizer = null;
        this.recognizer.destroy();
        this.callback.error(i);
    }

    @Override
    public final void onEvent(int i, Bundle bundle) {
        // Nothing.
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
        this.callback.partialResults(bundle);
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        this.callback.readyForSpeech(bundle);
    }

    @Override
    public final void onResults(Bundle bundle) {
        CompanionAssistantRecognitionService companionAssistantRecognitionService = this.service;
        if (companionAssistantRecognitionService.recognizer != this.recognizer) {
            return;
        }
        companionAssistantRecognitionService.recognizer = null;
        this.recognizer.destroy();
        this.callback.results(bundle);
    }

    @Override
    public final void onRmsChanged(float v) {
        this.callback.rmsChanged(v);
    }
}
