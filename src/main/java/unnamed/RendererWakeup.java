package unnamed;

/** Wakes the player's render loop so a renderer can act at once. */
public interface RendererWakeup {
    void onComplete();
}
