package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Called from the capture thread when the microphone fails; the report and the "error" event are
 * made on the main thread.
 */
public final class RecorderErrorCallback implements Function0<Object> {
    public final VoiceRecognitionPlugin plugin;
    public final long generation;
    public final Ref.ObjectRef recorder;
    public final VoiceEnvironment environment;
    public final long sessionId;

    public RecorderErrorCallback(VoiceRecognitionPlugin plugin, long generation, Ref.ObjectRef recorder, VoiceEnvironment environment, long sessionId) {
        this.plugin = plugin;
        this.generation = generation;
        this.recorder = recorder;
        this.environment = environment;
        this.sessionId = sessionId;
    }

    @Override
    public Object invoke() {
        this.plugin.mainHandler.post(new PreviewRunnable(this.plugin, this.generation, this.recorder, this.environment, this.sessionId));
        return Unit.INSTANCE;
    }
}
