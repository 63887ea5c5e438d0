package unnamed;

import io.github.taldafen.dsh_app.update.privileged.PreparedSelfUpdate;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateAdb;

import java.util.Set;

import kotlin.Unit;

/**
 * Runs one of two jobs chosen by kind: 0 emits an utterance event, 1 runs a self-update install.
 */
public final class BackgroundTask implements Callable2 {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int value;

    @Override
    public Object invoke() {
        // Fields are read crosswise: the target field goes into the local named payload and the
        // reverse. Both constructors fill the fields to match this.
        int i = this.kind;
        Object target = this.payload;
        int value = this.value;
        Object payload = this.target;
        switch (i) {
            case 0:
                SpeechCallSession speechCallSession = (SpeechCallSession) payload;
                ValuePair[] args = new ValuePair[2];
                byte[] bytes = (byte[]) target;
                EventChannel channel = speechCallSession.notifier.channel;
                args[0] = new ValuePair("wav", bytes);
                // The int value goes out as the "ms" argument next to the "wav" bytes.
                args[1] = new ValuePair("ms", Integer.valueOf(value));
                Set subscribers = EventChannel.subscribers;
                channel.emit("utterance", args);
                return Unit.INSTANCE;
            default:
                return SelfUpdateAdb.installWith((SelfUpdateAdb) payload, value, (PreparedSelfUpdate) target);
        }
    }

    public BackgroundTask(SpeechCallSession speechCallSession, byte[] bArr, int i) {
        this.kind = 0;
        this.target = speechCallSession;
        this.payload = bArr;
        this.value = i;
    }

    public BackgroundTask(SelfUpdateAdb selfUpdateAdb, int i, PreparedSelfUpdate preparedSelfUpdate) {
        this.kind = 1;
        this.target = selfUpdateAdb;
        this.value = i;
        this.payload = preparedSelfUpdate;
    }
}
