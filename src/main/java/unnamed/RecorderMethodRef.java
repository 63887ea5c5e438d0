package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A bound reference to one of a recorder's methods ({@code getWavBytes} or {@code clearBuffer}),
 * run later on a background thread.
 */
public final class RecorderMethodRef implements Function0<Object> {
    public final int arity;
    public final MicrophoneRecorder receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    public final int kind;

    public RecorderMethodRef(int arity, MicrophoneRecorder receiver, Class owner, String name, String signature, int flags, int kind) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (this.name.equals("getWavBytes")) {
            return this.receiver.getWavBytes();
        }
        this.receiver.clearBuffer();
        return Unit.INSTANCE;
    }
}
