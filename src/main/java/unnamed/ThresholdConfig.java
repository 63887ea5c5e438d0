/*
 * Message type with a boolean flag, a float ratio, a bit field and an options list, registering
 * one shared default instance when the class loads. dynamicMethod dispatches on n - 1: 0 returns
 * byte 1, 1 returns null, 2 builds RawMessageInfo, 3 makes a new instance, 4 wraps the default in
 * ProtoDefaultFactory and 5 returns the default; other values give null.
 */
package unnamed;

public final class ThresholdConfig extends GeneratedMessage2 {
    private static final ThresholdConfig DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ThresholdConfig();
        GeneratedMessage2.registerDefaultInstance(ThresholdConfig.class, DEFAULT_INSTANCE);
    }

    private boolean enabled;
    private int bitField;
    private FieldList options;

    private float ratio;

    public ThresholdConfig() {
        options = ProtoDefaults.EMPTY;
        // Every new instance, the default included, starts with ratio 0.2 and options set to
        // ProtoDefaults.EMPTY.
        ratio = 0.2f;
    }

    @Override
    public final Object dynamicMethod(int n, GeneratedMessage2 message) {
        switch (n - 1) {
            case 4: {
                return new ProtoDefaultFactory(ThresholdConfig.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ThresholdConfig();
            }
            case 2: {
                // The info array holds four strings followed by the NestedMessage class.
                final Object[] array = {"", "", "", "", NestedMessage.class};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", array);
            }
            case 1: {
                return null;
            }
            case 0: {
                return Byte.valueOf((byte) 1);
            }
            case 5: {
                return ThresholdConfig.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

}
