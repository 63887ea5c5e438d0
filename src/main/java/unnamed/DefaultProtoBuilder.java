/*
 * Builder for a GeneratedMessageLite message: it passes the message to GeneratedMessageBase and
 * adds no behavior of its own.
 */
package unnamed;

public final class DefaultProtoBuilder extends GeneratedMessageBase {
    public DefaultProtoBuilder(GeneratedMessageLite n) {
        super(n);
    }
}
