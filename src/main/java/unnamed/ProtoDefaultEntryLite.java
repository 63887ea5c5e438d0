/*
 * Message class with a mode and a scale defaulting to 1.0, sharing one default instance created at
 * class load and answering i requests for metadata, instances and a builder.
 */
package unnamed;

public final class ProtoDefaultEntryLite extends n94 {
    private static final ProtoDefaultEntryLite DEFAULT_INSTANCE;
    private int bitField0_;
    private int mode_;
    private float scale_ = 1.0f;

    static {
        ProtoDefaultEntryLite defaultInstance = new ProtoDefaultEntryLite();
        DEFAULT_INSTANCE = defaultInstance;
        n94.d(ProtoDefaultEntryLite.class, defaultInstance);
    }

    @Override
    public final Object i(int i, n94 nullVal) {
        // Cases are shifted by one: i = 5 returns a MessageBuilder over the default, while i = 2
        // and unknown codes return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoDefaultEntryLite();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
