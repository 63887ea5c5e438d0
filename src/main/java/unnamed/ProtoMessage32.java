/*
 * Message type holding a flags int, two ints and a String that defaults to empty, with one shared
 * default instance. The static block builds it and registers it through n94.d. Method i switches
 * on the code minus one and returns null for codes it does not list.
 */
package unnamed;

public final class ProtoMessage32 extends n94 {
    private static final ProtoMessage32 DEFAULT_INSTANCE;
    private int flags;
    private int firstInt;
    private int secondInt;
    private String text = "";

    @Override
    public final Object i(int method, n94 arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Four entries, one more than in ProtoMessage22, match the four declared fields.
                Object[] fields = {"", "", "", ""};
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new ProtoMessage32();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }

    static {
        ProtoMessage32 instance = new ProtoMessage32();
        DEFAULT_INSTANCE = instance;
        n94.d(ProtoMessage32.class, instance);
    }
}
