package unnamed;

/**
 * A value held for a client, chosen by kind. Kinds 17 and 21 hold an array of message info
 * factories and answer as their composite: the first factory that supports a class gives its info.
 */
public final class ClientHandle implements InfoFactory {
    public final int kind;
    public final Object value;

    public ClientHandle(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean isSupported(Class messageType) {
        for (InfoFactory factory : (InfoFactory[]) value) {
            if (factory.isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object messageInfoFor(Class messageType) {
        for (InfoFactory factory : (InfoFactory[]) value) {
            if (factory.isSupported(messageType)) {
                return factory.messageInfoFor(messageType);
            }
        }
        throw new IllegalStateException("No factory is available for message type: " + messageType.getName());
    }
}
