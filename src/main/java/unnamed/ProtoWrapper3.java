/*
 * Builder for a lite message, created around that message's default instance.
 */
package unnamed;

public final class ProtoWrapper3 extends GeneratedMessageBase {
    public ProtoWrapper3(GeneratedMessageLite message) {
        super(message);
    }
}
