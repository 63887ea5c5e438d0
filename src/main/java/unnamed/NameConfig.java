/*
 * Message type with a float weight, a string name and a bit field, registering one shared default
 * instance when the class loads. dynamicMethod dispatches on n - 1: 0 returns byte 1, 1 returns
 * null, 2 builds RawMessageInfo over the default instance, 3 makes a new instance, 4 wraps the
 * default in MessageWrapper2 and 5 returns the default itself; any other n gives null.
 */
package unnamed;

public final class NameConfig extends GeneratedMessage2 {
    private static final NameConfig DEFAULT_INSTANCE;

    static {
        // The default is built before it is registered, so registration never receives null.
        DEFAULT_INSTANCE = new NameConfig();
        GeneratedMessage2.registerDefaultInstance(NameConfig.class, DEFAULT_INSTANCE);
    }

    private int bitField;
    private float weight;
    private String name;

    public NameConfig() {
        name = "";
    }

    @Override
    public final Object dynamicMethod(int n, GeneratedMessage2 message) {
        switch (n - 1) {
            case 4: {
                return new MessageWrapper2(NameConfig.DEFAULT_INSTANCE);
            }
            case 3: {
                return new NameConfig();
            }
            case 2: {
                final Object[] array = new Object[3];
                array[1] = (array[0] = "");
                array[2] = (array[2] = "");
                return new RawMessageInfo(NameConfig.DEFAULT_INSTANCE, "", array);
            }
            case 1: {
                return null;
            }
            case 0: {
                return Byte.valueOf((byte) 1);
            }
            case 5: {
                return NameConfig.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

}
