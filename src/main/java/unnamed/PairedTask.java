package unnamed;

import kotlin.jvm.functions.Function0;

/** A dispatcher paired with the nonce of the request it runs for. kind tells the caller. */
public final class PairedTask implements Function0 {
    public final BridgeDispatcher dispatcher;
    public final RequestNonce nonce;
    public final int kind;

    public PairedTask(BridgeDispatcher dispatcher, RequestNonce nonce, int kind) {
        this.dispatcher = dispatcher;
        this.nonce = nonce;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return dispatcher.processor.process(nonce, null, nonce.value, android.os.SystemClock.elapsedRealtime(), new TimingHook(kind));
    }
}
