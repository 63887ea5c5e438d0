/*
 * Defines a lite protobuf message holding a preference map, two value lists and a metadata entry,
 * plus a presence bit field. One default instance is built and registered when the class loads.
 * The runtime then asks dynamicMethod, by number, for the memoized initialization flag, message
 * schema info, fresh instances, builders or that default instance.
 */
package unnamed;

public final class PreferencesProto extends GeneratedMessageLite {
    private static final PreferencesProto DEFAULT_INSTANCE = new PreferencesProto();
    private int bitField0;
    private PreferenceMap primaryPrefs;

    private ValueList listValues;
    private ValueList flags;
    private Metadata metadata;

    /**
     * Starts at 2, a value distinct from the 0 and 1 that the default branch of dynamicMethod
     * writes.
     */
    private byte memoizedIsInitialized = 2;

    static {
        GeneratedMessageLite.registerDefaultInstance(PreferencesProto.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite arg1) {
        // Dispatches on the number minus one, so method 1 hits case 0 and method 4 hits case 3,
        // which returns a fresh empty message; numbers with no case, such as 2, fall to the
        // default branch.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) this.memoizedIsInitialized;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", "", ""};
                return new ProtoMessageInfo(PreferencesProto.DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new PreferencesProto();
            }
            case 4: {
                return new MessageBuilder(PreferencesProto.DEFAULT_INSTANCE);
            }
            case 5: {
                return PreferencesProto.DEFAULT_INSTANCE;
            }
            default: {
                // Records the memoized flag as 0 when arg1 is null and as 1 otherwise, and returns
                // null.
                this.memoizedIsInitialized =
                        arg1 == null ? ((byte) 0) : ((byte) 1);
                return null;
            }
        }
    }
}
