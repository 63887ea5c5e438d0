/*
 * Message builder subclass passing its default instance straight to MessageBuilder.
 */
package unnamed;

public final class WrappedMessage extends MessageBuilder {
    public WrappedMessage(final ja3 defaultInstance) {
        super(defaultInstance);
    }
}
