package unnamed;

/**
 * A task posted with a delay, chosen by kind. Kind 4: the video player's open timeout; a player
 * whose entry is still registered and not prepared when it runs is disposed as "timeout".
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final Object owner;
    public final long id;
    public final int kind;

    public DelayedTask(Object target, Object owner, long id, int kind) {
        this.target = target;
        this.owner = owner;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 4) {
            VideoPlayerPlugin plugin = (VideoPlayerPlugin) this.owner;
            PlayerEntry entry = (PlayerEntry) this.target;
            if (plugin.players.get(this.id) == entry && !entry.prepared) {
                plugin.disposePlayer(this.id, "timeout");
            }
        }
    }
}
