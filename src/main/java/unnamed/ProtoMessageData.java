/*
 * A protobuf-lite style message with two int fields and a nested message. A single default
 * instance is created and registered with the base class when the class loads. The dispatch method
 * answers the base class's numbered requests with a marker byte, schema info, a new instance, a
 * builder or the shared default.
 */
package unnamed;

public final class ProtoMessageData extends n94 {
    private static final ProtoMessageData DEFAULT_INSTANCE;
    private int count_;
    private int size_;
    private SettingsMessage7 extras_;

    static {
        ProtoMessageData settingsMessage5 = new ProtoMessageData();
        DEFAULT_INSTANCE = settingsMessage5;
        n94.d(ProtoMessageData.class, settingsMessage5);
    }

    @Override
	public final Object i(int i, n94 message) {
        // Request codes are shifted to zero-based values. Code 1 returns byte 1, code 3 returns
        // schema info, code 4 a new empty message, code 5 a builder wrapping the default, and code
        // 6 the default itself. Code 2 and any other code return null.
        int ordinal = i - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal == 4) {
                    return new MessageWrapper2(DEFAULT_INSTANCE);
                }
                if (ordinal != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ProtoMessageData();
        }
        Object[] objArray = {"", "", PhaseValidator.STATE_8, ""};
        ProtoMessageData evoData = DEFAULT_INSTANCE;

        return new ProtoMessageInfo(evoData, "", objArray);
    }
}
