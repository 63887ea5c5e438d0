/*
 * Two-stage task for a dictation capture. Kind 0 reads WAV bytes from a MicrophoneRecorder, then
 * posts a kind 1 copy of itself to the overlay's main handler carrying those bytes, or null if
 * reading threw. Kind 1 frees the request id and ignores the result if the session or input bar
 * has changed in the meantime. Otherwise it shows a status text for a missing or short recording,
 * or sends the WAV in a transcribe event.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

import unnamed.Result;

public final class TranscriptionTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final int requestId;
    public final long sessionId;
    public final ChatInputBar listener;

    public TranscriptionTask(MicrophoneRecorder recorder, int requestId, long sessionId, ChatInputBar listener) {
        kind = 0;
        this.payload = recorder;
        this.requestId = requestId;
        this.sessionId = sessionId;
        this.listener = listener;
    }

    public TranscriptionTask(int requestId, long sessionId, ChatInputBar listener, byte[] wavBytes) {
        kind = 1;
        this.requestId = requestId;
        this.sessionId = sessionId;
        this.listener = listener;
        this.payload = wavBytes;
    }

    @Override
    public final void run() {
        Object result;
        switch (kind) {
            case 0: {
                MicrophoneRecorder recorder = (MicrophoneRecorder) payload;
                try {
                    result = Result.constructor_impl(recorder.getWavBytes());
                } catch (Throwable t) {
                    // Any Throwable from getWavBytes is captured here instead of propagating, and
                    // it becomes a null payload below.
                    result = Failures.createFailure(t);
                }
                PetOverlayController.mainHandler.post(new TranscriptionTask(requestId, sessionId, listener,
                        (byte[]) (!Result.isFailure_impl(result) ? result : null)));
                break;
            }
            default: {
                byte[] wav = (byte[]) payload;
                // The id is released before the staleness check, so stale results still free it.
                DictationSessions.releaseId(requestId);
                // Drops the result when sessionId no longer matches frameCounter, the listener is
                // null, or the listener is no longer the current askBar.
                if (sessionId != PetOverlayController.frameCounter || this.listener == null || PetOverlayController.askBar != this.listener) {
                    break;
                }
                // Null, or fewer than 9644 bytes, only sets a localized status on the bar; 9644
                // bytes or more is sent on for transcription.
                if (wav == null || wav.length < 9644) {
                    Context ctx = PetOverlayController.appContext;
                    if (ctx == null) {
                        Equality.requireNonNullParam("app");
                        throw null;
                    }
                    String message = LocaleUtils.getString(ctx, 2131624182);
                    this.listener.setStatus(message, false);
                } else {
                    PetOverlayController controller = PetOverlayController.INSTANCE;
                    Map map = Collections.singletonMap("wav", wav);
                    PetOverlayController.sendEvent("transcribe", map, new ZoomListener(1, sessionId, this.listener));
                }
                break;
            }
        }
    }
}
