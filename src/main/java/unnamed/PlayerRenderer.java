package unnamed;

/** A renderer as its audio output sees it: completionCallback is woken when the output wants more data. */
public final class PlayerRenderer {
    public RendererWakeup completionCallback;
}
