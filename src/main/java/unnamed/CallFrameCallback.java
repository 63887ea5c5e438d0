package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Tells whether a call's capture thread still listens when one of its PCM frames is delivered:
 * it does while the call runs in the same generation.
 */
public final class CallFrameCallback implements Function0<Object> {
    public final SpeechCallSession session;
    public final int channel;
    public final int generation;

    public CallFrameCallback(SpeechCallSession session, int channel, int generation) {
        this.session = session;
        this.channel = channel;
        this.generation = generation;
    }

    @Override
    public Object invoke() {
        return Boolean.valueOf(this.session.running && this.session.generation == this.generation);
    }
}
