/*
 * A message class registered with its default instance. Its dynamicMethod answers requests by
 * number: the memoized-initialized flag, message info, a new instance, a ProtoWrapper3 around the
 * default, or the default itself. Every other request number stores the flag instead.
 */
package unnamed;

public final class ProtoMessageLite extends GeneratedMessageLite {
    private static final ProtoMessageLite DEFAULT_INSTANCE = new ProtoMessageLite();

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        // Request numbers start at 1: i = 1 reads the flag, i = 3 to 6 build or return objects,
        // and any other i, including 2, falls to the default branch.
        int n = i - 1;
        switch (n) {
            case 0: {
                return memoizedIsInitialized;
            }
            case 2: {
                return new ProtoMessageInfo(ProtoMessageLite.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ProtoType.class, ""});
            }
            case 3: {
                return new ProtoMessageLite();
            }
            case 4: {
                return new ProtoWrapper3(ProtoMessageLite.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoMessageLite.DEFAULT_INSTANCE;
            }
            default: {
                // A non-null argument stores 1 and a null one stores 0, and later i = 1 requests
                // return that byte.
                memoizedIsInitialized = generatedMessageLite == null ? (byte) 0 : (byte) 1;
                return null;
            }
        }
    }

    /**
     * 2 is the starting value before any store through the default branch.
     */
    private byte memoizedIsInitialized = 2;
    private int bitField;
    private float ratio;
    private String title = "";
    private String summary = "";
    private SizedList items = ProtoArrayList.EMPTY;

    static {
        GeneratedMessageLite.registerDefaultInstance(ProtoMessageLite.class, DEFAULT_INSTANCE);
    }
}
