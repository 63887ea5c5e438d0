package unnamed;

import ai.onnxruntime.OrtException;

import kotlin.jvm.functions.Function1;

/**
 * Tells speech from silence with the voice activity model, and the end of a turn with the turn
 * model; onError hears a model failure.
 */
public final class NeuralGate {
    public final VoiceActivityModel vad;
    public final TurnDetectionModel turn;
    public final boolean strict;
    public final Function1 onError;

    public NeuralGate(VoiceActivityModel vad, TurnDetectionModel turn, boolean strict, Function1 onError) {
        this.vad = vad;
        this.turn = turn;
        this.strict = strict;
        this.onError = onError;
    }

    public final boolean isSpeech(short[] frame) {
        try {
            return vad.process(frame) >= (strict ? 0.6F : 0.5F);
        } catch (OrtException e) {
            onError.invoke(e);
            return false;
        }
    }

    public final boolean isEndOfTurn(float[] audio) {
        try {
            return turn.predict(audio) >= 0.5F;
        } catch (OrtException e) {
            onError.invoke(e);
            return true;
        }
    }
}
