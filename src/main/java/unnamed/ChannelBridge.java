package unnamed;

/** The pet overlay's way to Dart: the channel of one engine session. */
public final class ChannelBridge {
    public final Object engine;
    public final Object channel;
    public final int kind;

    public ChannelBridge(Object engine, Object channel, int kind) {
        this.engine = engine;
        this.channel = channel;
        this.kind = kind;
    }
}
