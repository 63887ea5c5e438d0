/*
 * Generated-message class registered with n94 under its class, with a string field starting empty
 * and an int field starting at 1. dynamicMethod maps code 1 to byte 1, 3 to message info, 4 to a
 * new instance, 5 to a ProtoWrapper5 around the default and 6 to the default; other codes give
 * null.
 */
package unnamed;

public final class SampleSettings extends n94 {
    private static final SampleSettings DEFAULT_INSTANCE;
    private int zbd;
    private float zbf;
    private String zbe = "";
    private int zbg = 1;

    static {
        SampleSettings defaultInstance = new SampleSettings();
        DEFAULT_INSTANCE = defaultInstance;
        n94.registerDefault(SampleSettings.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i10, n94 message) {
        switch (i10 - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new SampleSettings();
            case 4:
                return new ProtoWrapper5(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
