/*
 * Wraps a GeneratedMessage3 by handing it to the MessageBuilder2 constructor.
 */
package unnamed;

public final class BaseWrapper extends MessageBuilder2 {
    public BaseWrapper(GeneratedMessage3 message) {
        super(message);
    }
}
