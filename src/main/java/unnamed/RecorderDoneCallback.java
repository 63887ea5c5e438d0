package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Tells whether a recorder still listens: it does while the plug-in has not moved to another
 * session and the recorder is still the one it holds.
 */
public final class RecorderDoneCallback implements Function0<Object> {
    public final VoiceRecognitionPlugin plugin;
    public final long generation;
    public final Ref.ObjectRef recorder;
    public final int kind;

    public RecorderDoneCallback(VoiceRecognitionPlugin plugin, long generation, Ref.ObjectRef recorder, int kind) {
        this.plugin = plugin;
        this.generation = generation;
        this.recorder = recorder;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Boolean.valueOf(this.plugin.sessionCounter == this.generation && this.recorder.element == this.plugin.pcmRecorder);
    }
}
