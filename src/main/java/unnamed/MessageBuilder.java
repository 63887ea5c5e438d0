/*
 * Builder whose constructor hands the given message to GeneratedMessageBase and adds no behaviour.
 */
package unnamed;

public final class MessageBuilder extends GeneratedMessageBase {

    public MessageBuilder(n94 message) {
        super(message);
    }
}
