/*
 * Message type holding two flags and ten numeric tuning values, most with preset defaults. Its
 * shared DEFAULT_INSTANCE is handed to n94.d at class initialization.
 */
package unnamed;

public final class ThresholdConfig2 extends n94 {

    private boolean verbose;
    private boolean enabled;

    /**
     * Field initializers run for every instance, including DEFAULT_INSTANCE. Even the default
     * therefore reports threshold 0.05, maxSize 10, limit 200 and depth 4 rather than zero.
     */
    private float threshold = 0.05f;
    private float ratio = 0.5f;

    private int maxSize = 10;
    private int limit = 200;

    private float cutoff = 0.8f;
    private int depth = 4;

    private int minSize = 10;
    private float fraction = 0.2f;

    private float margin = 0.1f;
    private int count;

    private static final ThresholdConfig2 DEFAULT_INSTANCE = new ThresholdConfig2();

    static {
        n94.d(ThresholdConfig2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object i(int method_code, n94 param) {

        // After subtracting one, code 1 gives byte 1, 3 a ProtoMessageInfo with a twelve-entry
        // array, 4 a new instance, 5 a GeneratedMessageBuilder and 6 the default instance; codes 2
        // and above 6 give null.
        switch (method_code - 1) {

            case 0:
                return (byte) 1;

            case 1:
                break;

            case 2:

                Object[] proto_info = new Object[]{
                        "", "", "",
                        "", "", "",
                        "", "", "",
                        "", "", ""
                };

                return new ProtoMessageInfo(
                        DEFAULT_INSTANCE,
                        "", proto_info
                );

            case 3:
                return new ThresholdConfig2();

            case 4:
                return new GeneratedMessageBuilder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                break;
        }

        return null;
    }
}
