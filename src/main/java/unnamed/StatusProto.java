/*
 * Status record with version, timestamp and flags. Its single default instance is registered
 * through jq3.h at class load, and m serves numbered requests against it.
 */
package unnamed;

public final class StatusProto extends jq3 implements ru3 {

    private int version;
    private long timestamp;
    private int flags;

    private static final StatusProto DEFAULT_INSTANCE;

    static {
        StatusProto status = new StatusProto();
        DEFAULT_INSTANCE = status;
        jq3.h(StatusProto.class, status);
    }

    @Override
    public final Object m(int methodToInvoke, jq3 arg) {
        switch (methodToInvoke - 1) {
            case 3:
                return new StatusProto();
            case 4:
                return new n94(23, DEFAULT_INSTANCE);
            case 2:
                // The third element of the Object array is xd3.n, while the others are strings.
                return new zv3(DEFAULT_INSTANCE, "", new Object[]{"", "", xd3.n, ""});
            case 5:
                return DEFAULT_INSTANCE;
            case 0:
                return (byte) 1;
            default:
                return null;
        }
    }
}
