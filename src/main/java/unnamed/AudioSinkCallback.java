package unnamed;

/** The audio output's listener on a renderer: what the output reports goes to that renderer's events. */
public final class AudioSinkCallback {
    public final AudioRendererEvents renderer;

    public AudioSinkCallback(AudioRendererEvents renderer) {
        this.renderer = renderer;
    }
}
