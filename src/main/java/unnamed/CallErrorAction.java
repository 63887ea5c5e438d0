/*
 * Deferred callback that, when invoked, sends one fixed event to the voice call plugin reached
 * through its session's notifier; the mode chosen at construction selects which event.
 */
package unnamed;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallErrorAction implements Function0<Object> {
    public final int mode;
    public final SpeechCallSession owner;
    
    
    public CallErrorAction(SpeechCallSession owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final Object invoke() {
        // Mode 0 and any unlisted mode report a call error with reason capture; mode 1 reports a
        // microphone level of zero. Each branch returns Unit as the Function0 result.
        int mode = this.mode;
        SpeechCallSession pump = owner;
        switch (mode) {
            case 0:
                VoiceCallPlugin plugin = pump.notifier.host;
                ObjectPair[] pairs = {new ObjectPair("reason", "capture")};
                Set types = VoiceCallPlugin.commDeviceTypes;
                plugin.sendEvent("callError", pairs);
                return Unit.INSTANCE;
            case 1:
                VoiceCallPlugin plugin2 = pump.notifier.host;
                ObjectPair[] pairs2 = {new ObjectPair("value", 0.0)};
                Set types2 = VoiceCallPlugin.commDeviceTypes;
                plugin2.sendEvent("micLevel", pairs2);
                return Unit.INSTANCE;
            default:
                VoiceCallPlugin plugin3 = pump.notifier.host;
                ObjectPair[] pairs3 = {new ObjectPair("reason", "capture")};
                Set types3 = VoiceCallPlugin.commDeviceTypes;
                plugin3.sendEvent("callError", pairs3);
                return Unit.INSTANCE;
        }
    }
}
