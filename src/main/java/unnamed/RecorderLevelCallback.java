package unnamed;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Gets the level (0 to 1) of each microphone read and sends it as a "level" event of the
 * recording session, on the main thread, while the recorder is still the plug-in's current one.
 */
public final class RecorderLevelCallback implements Function1<Object, Object> {
    public final VoiceRecognitionPlugin plugin;
    public final long generation;
    public final Ref.ObjectRef recorder;
    public final long sessionId;

    public RecorderLevelCallback(VoiceRecognitionPlugin plugin, long generation, Ref.ObjectRef recorder, long sessionId) {
        this.plugin = plugin;
        this.generation = generation;
        this.recorder = recorder;
        this.sessionId = sessionId;
    }

    @Override
    public Object invoke(Object level) {
        VoiceRecognitionPlugin plugin = this.plugin;
        plugin.mainHandler.post(() -> {
            if (plugin.sessionCounter != this.generation || this.recorder.element != plugin.pcmRecorder) {
                return;
            }
            plugin.sendSessionEvent(this.sessionId, MapsKt.mapOf(new Pair("type", "level"), new Pair("value", level)));
        });
        return Unit.INSTANCE;
    }
}
