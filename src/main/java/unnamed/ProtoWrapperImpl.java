/*
 * Wraps a GeneratedMessage2 through AbstractProtoWrapper and also exposes it as a MessageAccessor.
 */
package unnamed;

public final class ProtoWrapperImpl extends AbstractProtoWrapper implements MessageAccessor {
    public ProtoWrapperImpl(GeneratedMessage2 generatedMessage) {
        super(generatedMessage);
    }
}
