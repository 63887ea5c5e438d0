/*
 * Generated-message class whose shared default instance is registered with n94 under its class,
 * with private fields holding the message data. dynamicMethod maps an operation code to a value: 1
 * gives byte 1, 3 message info, 4 a new instance, 5 a wrapper around the default and 6 the default
 * itself. Code 2 and any other code give null.
 */
package unnamed;

public final class DoubleSettings extends n94 {
    private static final DoubleSettings DEFAULT_INSTANCE;
    private int zbd;
    private ProtoMessageDefault zbe;
    private double zbf;
    private boolean zbg;

    static {
        DoubleSettings defaultInstance = new DoubleSettings();
        DEFAULT_INSTANCE = defaultInstance;
        n94.registerDefault(DoubleSettings.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i10, n94 message) {
        switch (i10 - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new DoubleSettings();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
