/*
 * Defers work to the host plugin's main handler: invoking this function only enqueues a new
 * PostRunnable built from the stored host, delay, payload and period, then returns Unit at once,
 * so the runnable's work happens later, when that handler runs it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class HandlerPostAction implements Function0<Object> {
    public final VoiceRecognitionPlugin host;
    public final long delay;
    public final Ref.ObjectRef payload;
    public final long period;

    public HandlerPostAction(VoiceRecognitionPlugin voiceRecognitionPlugin, long j, Ref.ObjectRef flowSource, long j2) {
        this.host = voiceRecognitionPlugin;
        this.delay = j;
        this.payload = flowSource;
        this.period = j2;
    }

    @Override
    public final Object invoke() {
        VoiceRecognitionPlugin voiceRecognitionPlugin = this.host;
        voiceRecognitionPlugin.mainHandler.post(new PostRunnable(voiceRecognitionPlugin, this.delay, this.payload, this.period));
        return Unit.INSTANCE;
    }
}
