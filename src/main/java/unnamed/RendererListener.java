package unnamed;

/** Receives a renderer's events on the player's event handler. */
public interface RendererListener {
}
