/*
 * Message class with name and value text fields. Its i method returns per-type objects selected by
 * an operation code.
 */
package unnamed;

public final class TextMessage2 extends n94 {
    private static final TextMessage2 DEFAULT_INSTANCE;
    private int bitField0_;
    private String name_ = "";
    private String value_ = "";

    static {
        TextMessage2 textMessage2 = new TextMessage2();
        DEFAULT_INSTANCE = textMessage2;
        n94.d(TextMessage2.class, textMessage2);
    }

    @Override
    public final Object i(int i, n94 message) {
        // i minus one picks the case. Case 0 returns 1 as a byte, case 2 a ProtoMessageInfo over
        // the default instance, case 3 a new message, case 4 a ProtoWrapper3 and case 5 the
        // default instance. Case 1 and unknown codes return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new TextMessage2();
            case 4:
                return new ProtoWrapper3(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
