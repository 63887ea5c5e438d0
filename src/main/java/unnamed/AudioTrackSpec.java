package unnamed;

/**
 * How an AudioTrack is built (BindingService.createAudioTrack): sample rate, channel mask, encoding,
 * whether it is tunneled or offloaded, and its buffer size in bytes.
 */
public final class AudioTrackSpec {
    public final int sampleRate;
    public final int channelMask;
    public final int encoding;
    public final boolean tunneling;
    public final boolean offload;
    public final int bufferSize;

    public AudioTrackSpec(int encoding, int sampleRate, int channelMask, boolean tunneling, boolean offload, int bufferSize) {
        this.encoding = encoding;
        this.sampleRate = sampleRate;
        this.channelMask = channelMask;
        this.tunneling = tunneling;
        this.offload = offload;
        this.bufferSize = bufferSize;
    }
}
