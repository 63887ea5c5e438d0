package unnamed;

import android.app.PendingIntent;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Takes a prompt's notification down again: its intents, its receiver and the notification. */
public final class PromptHandle implements Function0 {
    public final PermissionRequest2 request;
    public final ArrayList<PendingIntent> intents;
    public final BooleanHolder receiverRegistered;
    public final PhoneGate gate;
    public final ProbeReceiver receiver;
    public final int id;

    public PromptHandle(PermissionRequest2 request, ArrayList<PendingIntent> intents, BooleanHolder receiverRegistered,
            PhoneGate gate, ProbeReceiver receiver, int id) {
        this.request = request;
        this.intents = intents;
        this.receiverRegistered = receiverRegistered;
        this.gate = gate;
        this.receiver = receiver;
        this.id = id;
    }

    @Override
    public final Object invoke() {
        PhoneGate.cleanupPrompt(request, intents, receiverRegistered, gate, receiver, id);
        return Unit.INSTANCE;
    }
}
