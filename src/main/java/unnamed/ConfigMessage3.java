/*
 * Message type with defaults 0.7, 2 and 0.2; its class initializer creates one shared default
 * instance and registers it through n94.d, and i answers numbered requests with that instance or
 * with objects derived from it.
 */
package unnamed;

public final class ConfigMessage3 extends n94 {
    private static final ConfigMessage3 DEFAULT_INSTANCE;
    private int bitField0;
    private float upperRatio_ = 0.7f;
    private int windowSize_ = 2;
    private float lowerRatio_ = 0.2f;

    static {
        ConfigMessage3 configMessage3 = new ConfigMessage3();
        DEFAULT_INSTANCE = configMessage3;
        n94.d(ConfigMessage3.class, configMessage3);
    }

    @Override
    public final Object i(int methodId, n94 argument) {
        // methodId 1 gives byte 1, 3 gives an la4 built from empty strings, 4 a new instance, 5 a
        // builder over the default, and 6 the default itself; every other id, 2 included, gives
        // null.
        int index = methodId - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder2(DEFAULT_INSTANCE);
                }
                return new ConfigMessage3();
            }
            return new la4(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        return (byte) 1;
    }
}
