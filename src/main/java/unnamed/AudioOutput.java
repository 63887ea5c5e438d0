package unnamed;

import android.content.Context;
import android.media.AudioTrack;

/**
 * Plays decoded audio on an AudioTrack after the processor chain. listener hears its events (the
 * renderer it belongs to); active is set while playing; presentationEnded is set when an
 * offloaded track has played out its last data.
 */
public final class AudioOutput {
    public final Context context;
    public final Object processorChain;
    public final Object capabilities;
    public AudioTrack audioTrack;
    public SinkListener listener;
    public boolean active;
    public boolean presentationEnded;

    public AudioOutput(AudioSinkBuilder builder) {
        this.context = builder.context;
        this.processorChain = builder.processorChain;
        this.capabilities = builder.capabilities;
    }
}
