/*
 * Wraps an n94 message by passing it straight to MessageBase.
 */
package unnamed;

public final class MessageWrapper3 extends MessageBase {
    public MessageWrapper3(n94 message) {
        super(message);
    }
}
