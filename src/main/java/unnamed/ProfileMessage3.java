/*
 * Message type with version, name, label and mode fields, mode defaulting to 1. Its shared
 * DEFAULT_INSTANCE is handed to n94.d during class initialization.
 */
package unnamed;

public final class ProfileMessage3 extends n94 {

    private int version;

    private String name = "";
    private String label = "";

    private int mode = 1;

    private static final ProfileMessage3 DEFAULT_INSTANCE = new ProfileMessage3();

    static {
        n94.d(
                ProfileMessage3.class,
                DEFAULT_INSTANCE
        );
    }

    @Override
    public final Object i(int method_code, n94 param) {

        // The code is shifted down by one before matching. Code 1 returns byte 1, 3 a
        // ProtoMessageInfo over the default instance, 4 a new instance, 5 a ProtoWrapper3 and 6
        // the default instance; any other code, including 2, returns null.
        switch (method_code - 1) {

            case 0:
                return (byte) 1;

            case 2: {

                Object[] flags = new Object[]{
                        "", "", "",
                        "",
                        ProtoInfo.VERIFIER
                };

                return new ProtoMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        flags
                );

            }

            case 3:
                return new ProfileMessage3();

            case 4:
                return new ProtoWrapper3(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                return null;
        }
    }
}
