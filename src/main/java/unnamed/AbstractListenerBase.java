package unnamed;

public abstract class AbstractListenerBase implements ChannelMessage {}
