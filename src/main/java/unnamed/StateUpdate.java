package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 1: the user started to speak in a voice call; {@code bargeIn} tells whether the speech
 * came while the assistant was playing.
 */
public final class StateUpdate implements Function0<Object> {
    public final SpeechCallSession session;
    public final boolean bargeIn;
    public final int kind;

    public StateUpdate(SpeechCallSession session, boolean bargeIn, int kind) {
        this.session = session;
        this.bargeIn = bargeIn;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        this.session.notifier.host.sendEvent("speechStart", new ObjectPair("bargeIn", Boolean.valueOf(this.bargeIn)));
        return Unit.INSTANCE;
    }
}
