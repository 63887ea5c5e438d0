/*
 * Message type holding a flags int, a float and a boolean, with one shared default instance. The
 * static block creates that instance and passes it with the class to n94.d. Method i answers
 * requests by code and returns null for codes it does not list.
 */
package unnamed;

public final class ProtoMessage22 extends n94 {
    private static final ProtoMessage22 DEFAULT_INSTANCE;
    private int flags;
    private float floatValue;
    private boolean boolValue;

    @Override
    public final Object i(int method, n94 arg) {
        // Codes are shifted down by one. Code 1 returns byte 1, code 3 field info, code 4 a fresh
        // message, code 5 a LiteBuilder seeded with the default, and code 6 the default itself.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fields = {"", "", ""};
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new ProtoMessage22();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }

    static {
        ProtoMessage22 instance = new ProtoMessage22();
        DEFAULT_INSTANCE = instance;
        n94.d(ProtoMessage22.class, instance);
    }
}
