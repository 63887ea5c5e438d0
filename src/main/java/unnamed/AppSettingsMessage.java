/*
 * Message type holding a bit field, an int value and two nested messages. Its single default
 * instance is built and registered when the class loads. The dispatch method i then returns a
 * marker byte, schema info, a new instance, a wrapper or that default, chosen by a one-based
 * operation code.
 */
package unnamed;

public final class AppSettingsMessage extends n94 {
    private static final AppSettingsMessage DEFAULT_INSTANCE;
    private int bitField;
    private int value;

    private MultiFieldMessage subMessageA;
    private AppSubMessage subMessageB;

    public AppSettingsMessage() {
    }

    @Override
    public final Object i(int i, n94 obj) {
        // Codes are one-based, so subtracting 1 maps code 1 to branch 0, code 3 to branch 2, and
        // so on.
        int ordinal = i - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }

        if (ordinal == 2) {
            Object[] objects = {"", "", ProtoInfo.fieldInfo, "", ""};
            AppSettingsMessage appSettingsMessage = DEFAULT_INSTANCE;
            return new ProtoMessageInfo(appSettingsMessage,
                "",
                objects
            );
        }

        if (ordinal == 3) {
            return new AppSettingsMessage();
        }

        // Code 5 gives a ProtoWrapper3 around the default, code 6 gives the default itself, and
        // code 2 or any code past 6 returns null.
        if (ordinal != 4) {
            if (ordinal != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
        return new ProtoWrapper3(
            DEFAULT_INSTANCE
        );
    }

    static {
        // The same object is stored in DEFAULT_INSTANCE and passed to n94.d, so the registry and
        // the dispatch method share one default.
        AppSettingsMessage settingsMessage = new AppSettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        n94.d(AppSettingsMessage.class, settingsMessage);
    }
}
