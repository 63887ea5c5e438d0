package unnamed;

/**
 * The PCM stream that live 16 kHz microphone audio is forwarded to, set by the "streamingPcm"
 * call of the voice plug-in. Its key names the source that feeds it ("call" or "dictation"), and
 * only the matching recorder sends chunks to it.
 */
public final class DictationState {
    public static volatile TimedEntry activeStream;

    private DictationState() {
    }
}
