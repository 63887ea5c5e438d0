/*
 * Message type with a bit field and three nested messages. Its single default instance is created
 * and registered when the class loads. The dispatch method i returns a marker byte, schema info, a
 * new instance, a LiteBuilder or that default, chosen by a one-based operation code.
 */
package unnamed;

public final class SessionStateMessage extends n94 {
    private static final SessionStateMessage DEFAULT_INSTANCE;
    private int bitField;
    private PreferencesProto2 subMessageA;
    private ConfigMessage4 subMessageB;
    private SessionMessageC subMessageC;

    @Override
    public final Object i(int i, n94 obj) {
        int ordinal = i - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 2) {

            Object[] objects = {"", "", "", ""};
            SessionStateMessage subSessionState = DEFAULT_INSTANCE;

            return new ProtoMessageInfo(
                subSessionState,
                "",
                objects
            );
        }

        if (ordinal == 3) {
            return new SessionStateMessage();
        }

        // Code 5 gives a LiteBuilder over the default, and code 6 gives the default itself. Code 2
        // and any code past 6 fall through to null.
        if (ordinal == 4) {
            return new LiteBuilder(
                DEFAULT_INSTANCE
            );
        }

        if (ordinal != 5) {
            return null;
        }

        return DEFAULT_INSTANCE;
    }

    static {
        SessionStateMessage subSessionState = new SessionStateMessage();
        DEFAULT_INSTANCE = subSessionState;
        // The same object stored in DEFAULT_INSTANCE is the one registered, so the registry and
        // the dispatch method share it.
        n94.d(SessionStateMessage.class, subSessionState);
    }
}
