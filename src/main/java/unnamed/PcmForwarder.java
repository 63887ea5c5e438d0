package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

/**
 * Forwards the chunks of a PCM stream to the voice plug-in's event channel as "pcm" events. A
 * chunk is delivered on the main thread, and only while its stream is still the active one and
 * its recorder still listens; with no listener the chunk is dropped.
 */
public final class PcmForwarder implements EntryValue {
    public final int kind;
    public final VoiceRecognitionPlugin plugin;

    public PcmForwarder(int kind, VoiceRecognitionPlugin plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public void send(TimedEntry stream, byte[] pcm, Function0 listening) {
        VoiceRecognitionPlugin plugin = this.plugin;
        plugin.mainHandler.post(() -> {
            if (DictationState.activeStream != stream || !Boolean.TRUE.equals(listening.invoke())) {
                return;
            }
            EventSinkFactory eventSink = plugin.eventSink;
            if (eventSink != null) {
                // The rate is fixed at 16000 for every chunk; source and pcmSession let the
                // listener tell chunks of different sessions apart.
                Map event = MapsKt.mapOf(new Pair("type", "pcm"), new Pair("bytes", pcm), new Pair("rate", Integer.valueOf(16000)), new Pair("source", stream.key), new Pair("pcmSession", Long.valueOf(stream.timestampMs)));
                eventSink.success(event);
            }
        });
    }
}
