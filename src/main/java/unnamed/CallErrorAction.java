package unnamed;

import java.util.Set;

import kotlin.Unit;

public final class CallErrorAction implements Action0 {
    public final int mode;
    public final AudioPump owner;
    
    
    public CallErrorAction(AudioPump owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final Object invoke() {
        // Mode 1 reports a microphone level of 0.0. Mode 0 and every other mode report a capture
        // call error. The plugin is read from the session holder on each call, not fixed at
        // construction.
        int mode = this.mode;
        AudioPump pump = owner;
        switch (mode) {
            case 0:
                SpeechCallPlugin plugin = pump.sessionHolder.plugin;
                KeyValue[] pairs = {new KeyValue("reason", "capture")};
                Set types = SpeechCallPlugin.communicationTypes;
                plugin.sendEvent("callError", pairs);
                return Unit.INSTANCE;
            case 1:
                SpeechCallPlugin plugin2 = pump.sessionHolder.plugin;
                KeyValue[] pairs2 = {new KeyValue("value", 0.0)};
                Set types2 = SpeechCallPlugin.communicationTypes;
                plugin2.sendEvent("micLevel", pairs2);
                return Unit.INSTANCE;
            default:
                SpeechCallPlugin plugin3 = pump.sessionHolder.plugin;
                KeyValue[] pairs3 = {new KeyValue("reason", "capture")};
                Set types3 = SpeechCallPlugin.communicationTypes;
                plugin3.sendEvent("callError", pairs3);
                return Unit.INSTANCE;
        }
    }
}
