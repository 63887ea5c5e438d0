package unnamed;

import java.util.Collections;

import kotlin.jvm.internal.Ref;

/**
 * Runs on the main thread when a recording reached its length limit: the recording stays held
 * (a later "stop" still returns it) and the session gets a "limit" event.
 */
public final class PostRunnable implements Runnable {
    public final VoiceRecognitionPlugin plugin;
    public final long generation;
    public final Ref.ObjectRef recorder;
    public final long sessionId;

    public PostRunnable(VoiceRecognitionPlugin plugin, long generation, Ref.ObjectRef recorder, long sessionId) {
        this.plugin = plugin;
        this.generation = generation;
        this.recorder = recorder;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        VoiceRecognitionPlugin plugin = this.plugin;
        if (plugin.sessionCounter != this.generation || this.recorder.element != plugin.pcmRecorder) {
            return;
        }
        plugin.sendSessionEvent(this.sessionId, Collections.singletonMap("type", "limit"));
    }
}
