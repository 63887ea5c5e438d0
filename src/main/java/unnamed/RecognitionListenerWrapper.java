/*
 * Speech recognition listener that forwards each SpeechRecognizer event to a
 * RecognitionService.Callback, passing a local recognizer's output back to the caller of the
 * recognition service. The error and results events end a session: they act only while the owning
 * service still holds this wrapper's recognizer, then clear that reference, destroy the recognizer
 * and forward. Every other event except onEvent, which is ignored, is forwarded directly. A
 * RemoteException from the callback is rethrown unchecked through sneakyThrow.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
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
        try {
            this.callback.beginningOfSpeech();
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
        try {
            this.callback.bufferReceived(buffer);
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onEndOfSpeech() {
        try {
            this.callback.endOfSpeech();
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onError(int i) {
        CompanionAssistantRecognitionService companionAssistantRecognitionService = this.service;
        // The identity check drops events from a recognizer the service has already replaced or
        // released. A stale listener therefore cannot destroy the current recognizer or report a
        // second outcome.
        if (companionAssistantRecognitionService.recognizer != this.recognizer) {
            return;
        }
        // The service's reference is cleared and the recognizer destroyed before the callback
        // runs. Cleanup is therefore done even if forwarding throws.
        companionAssistantRecognitionService.recognizer = null;
        this.recognizer.destroy();
        try {
            this.callback.error(i);
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onEvent(int i, Bundle bundle) {
        // Nothing.
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
        try {
            this.callback.partialResults(bundle);
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        try {
            this.callback.readyForSpeech(bundle);
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onResults(Bundle bundle) {
        // Same ownership check and cleanup as onError. A second ending event for the same
        // recognizer finds the reference cleared and is dropped.
        CompanionAssistantRecognitionService companionAssistantRecognitionService = this.service;
        if (companionAssistantRecognitionService.recognizer != this.recognizer) {
            return;
        }
        companionAssistantRecognitionService.recognizer = null;
        this.recognizer.destroy();
        try {
            this.callback.results(bundle);
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onRmsChanged(float v) {
        try {
            this.callback.rmsChanged(v);
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    // The platform's callback may throw RemoteException; like the compiled Kotlin, it propagates
    // undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the exception leave exactly as it is. The RuntimeException
        // return type only lets each call site be written as a throw statement.
        throw (T) thrown;
    }
}
