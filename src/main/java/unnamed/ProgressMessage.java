/*
 * Message whose step, count and ratio fields start at zero. It is served through the i method and
 * a single default instance.
 */
package unnamed;

public final class ProgressMessage extends n94 {
    private static final ProgressMessage DEFAULT_INSTANCE;
    private byte memoizedIsInitialized;

    public ProgressMessage() {
        this.step = 0;
        this.count = 0;
        this.ratio = 0.0F;
        this.memoizedIsInitialized = (byte) 2;
    }

    private int step;

    private int count;

    private float ratio;

    @Override
    public final Object i(int param, n94 target) {
        // Cases are keyed on param minus 1. Param 1 returns the flag, 3 the message info, 4 a new
        // message, 5 a builder and 6 the default instance. Any other value, including 2, records
        // whether target is non-null and returns null.
        switch (param - 1) {
            case 0:
                return this.memoizedIsInitialized;

            case 2:
                // message info
                return new ProtoMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[] {"", "", ""}
                );

            case 3:
                return new ProgressMessage();

            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                if (target == null) {
                    this.memoizedIsInitialized = (byte) 0;
                } else {
                    this.memoizedIsInitialized = (byte) 1;
                }
                return null;
        }
    }

    static {
        // The default instance is created and passed to n94.d once, when the class loads.
        ProgressMessage instance = new ProgressMessage();
        DEFAULT_INSTANCE = instance;
        n94.d(ProgressMessage.class, instance);
    }
}
