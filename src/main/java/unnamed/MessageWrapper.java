/*
 * Wraps an n94 message by passing it to GeneratedMessageBase's constructor.
 */
package unnamed;

public final class MessageWrapper extends GeneratedMessageBase {

    public MessageWrapper(n94 message) {
        super(message);
    }
}
