/*
 * Message class holding a count, enabled flag, offset, path list, scale and threshold, with one
 * shared default instance created at class load; its only behaviour is the i dispatch.
 */
package unnamed;

public final class ProtoDefaultEntry extends n94 {
    private static final ProtoDefaultEntry DEFAULT_INSTANCE;
    private int bitField0_;
    private int count_;
    /**
     * Non-zero defaults: enabled starts true and threshold 0.8, and path starts as
     * ProtoArrayList.EMPTY.
     */
    private boolean enabled_ = true;
    private float offset_;
    private SizedList path_ = ProtoArrayList.EMPTY;
    private float scale_;
    private float threshold_ = 0.8f;

    static {
        ProtoDefaultEntry defaultInstance = new ProtoDefaultEntry();
        DEFAULT_INSTANCE = defaultInstance;
        n94.d(ProtoDefaultEntry.class, defaultInstance);
    }

    @Override
    public final Object i(int i, n94 nullVal) {
        // Cases are shifted by one: i = 1 yields byte 1, 3 the message info, 4 a fresh instance, 5
        // a ProtoWrapper3 over the default, 6 the default; 2 and unknown values yield null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new ProtoDefaultEntry();
            case 4:
                return new ProtoWrapper3(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
