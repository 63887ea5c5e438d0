/*
 * Serves the platform's speech recognition interface by relaying requests to another recognition
 * service. onStartListening resolves a target component, creates a SpeechRecognizer bound to it
 * and keeps it in the recognizer field. It attaches a RecognitionListenerWrapper that holds the
 * caller's callback, then starts listening. onStopListening only stops the recognizer, while
 * onCancel and onDestroy detach it and destroy it.
 */
package io.github.taldafen.dsh_app.companion;

import android.content.ComponentName;
import android.content.Intent;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import unnamed.RecognitionListenerWrapper;
import unnamed.SpeechServiceResolver;

/** Forwards recognition requests to a resolved speech recognition service. */
public final class CompanionAssistantRecognitionService extends RecognitionService {
    /**
     * Holds the recognizer created by the latest start, or null after cancel or destroy.
     */
    public SpeechRecognizer recognizer;

    @Override
    public final void onStartListening(Intent recognizerIntent, Callback callback) {
        try {
            // The getClass calls throw NullPointerException for a null intent or callback before
            // any work.
            recognizerIntent.getClass();
            callback.getClass();
            ComponentName service = SpeechServiceResolver.findSpeechService(this);
            // With no service to relay to, the caller gets ERROR_CLIENT and no recognizer is
            // created.
            if (service == null) {
                callback.error(SpeechRecognizer.ERROR_CLIENT);
                return;
            }
            SpeechRecognizer created = SpeechRecognizer.createSpeechRecognizer(this, service);
            recognizer = created;
            created.setRecognitionListener(new RecognitionListenerWrapper(callback, this, created));
            created.startListening(recognizerIntent);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onStopListening(Callback callback) {
        callback.getClass();
        // Stopping keeps the field set, so a later cancel or destroy can still free the
        // recognizer.
        if (recognizer != null) recognizer.stopListening();
    }

    @Override
    public final void onCancel(Callback callback) {
        callback.getClass();
        SpeechRecognizer current = recognizer;
        // The field is cleared before destroy, so later stop or cancel calls find no recognizer.
        recognizer = null;
        if (current != null) current.destroy();
    }

    @Override
    public final void onDestroy() {
        SpeechRecognizer current = recognizer;
        recognizer = null;
        if (current != null) current.destroy();
        super.onDestroy();
    }

    /** Rethrows any throwable, including checked ones, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates unwrapped and the
        // method never actually returns.
        throw (T) thrown;
    }
}
