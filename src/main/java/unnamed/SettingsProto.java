/*
 * A message class whose method i answers requests by number, and whose single default instance is
 * created and registered with ja3.d when the class loads.
 */
package unnamed;

public final class SettingsProto extends ga3 {

    @Override
    public final Object i(int method, ja3 argument) {
        // The switch uses method - 1: method 1 returns the memo byte, 3 a gb3 over the default
        // instance, 4 a new instance, 5 a builder and 6 the default.
        switch (method - 1) {
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 2: {
                Object[] objectArray = new Object[]{"", "", SettingsProtoEnum.VERIFIER};
                return new gb3(DEFAULT_INSTANCE, "", objectArray);
            }
            case 3: {
                return new SettingsProto();
            }
            case 4: {
                return new SettingsProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        // Any other method, such as 2, stores 1 when argument is non-null and 0 when it is null.
        this.memoizedIsInitialized = argument == null ? (byte) 0 : 1;
        return null;
    }

    private static final SettingsProto DEFAULT_INSTANCE = new SettingsProto();
    private int bitField0;
    private int serializedSize;
    private byte memoizedIsInitialized = 2;

    static {
        ja3.d(SettingsProto.class, DEFAULT_INSTANCE);
    }
}
