/*
 * Protocol-buffer lite message with a count, a version, repeated items, a label and a ratio; the
 * static block registers its shared default instance.
 */
package unnamed;

public final class ProfileMessage2 extends GeneratedMessageLite {
    private static final ProfileMessage2 DEFAULT_INSTANCE;
    private int bitField0_;
    private int count_;
    private int version_;
    private SizedList items_ = ProtoArrayList.EMPTY;
    private String label_ = "";
    private float ratio_;

    static {
        ProfileMessage2 ProfileMessage2 = new ProfileMessage2();
        DEFAULT_INSTANCE = ProfileMessage2;
        GeneratedMessageLite.d(ProfileMessage2.class, ProfileMessage2);
    }

    /**
     * Dispatches on the operation id: 1 returns byte 1, 3 schema info, 4 a new message, 5 a
     * builder and 6 the default instance. Id 2 and any other id return null.
     */
    public final Object i(int i, GeneratedMessageLite ProfileMessage2) {

        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new ProfileMessage2();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
