package unnamed;

/**
 * One open video: its texture, its player, the open reply still pending with the timeout that
 * answers it, and whether the player has been prepared (only a prepared entry takes commands).
 */
public final class PlayerEntry {
    public final TextureRegistry.SurfaceProducer texture;
    public final SessionState2 player;
    public ResultCallback5 result;
    public Runnable timeout;
    public boolean prepared;

    public PlayerEntry(TextureRegistry.SurfaceProducer texture, SessionState2 player) {
        this.texture = texture;
        this.player = player;
    }
}
