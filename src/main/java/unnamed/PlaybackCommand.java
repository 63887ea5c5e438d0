package unnamed;

/** What a player is told to do. */
public enum PlaybackCommand {
    PLAY,
    STOP
}
