package unnamed;

/** A message queued for a channel handler to deliver. */
public interface ChannelMessage {
}
