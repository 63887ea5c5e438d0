package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The microphone level (0 to 1) of a voice call, sent to Dart as a "micLevel" event.
 */
public final class LevelUpdate implements Function0<Object> {
    public final SpeechCallSession session;
    public final double level;

    public LevelUpdate(SpeechCallSession session, double level) {
        this.session = session;
        this.level = level;
    }

    @Override
    public Object invoke() {
        this.session.notifier.host.sendEvent("micLevel", new ObjectPair("value", Double.valueOf(this.level)));
        return Unit.INSTANCE;
    }
}
