/*
 * Message type with a version, three string fields and a payload. Its shared DEFAULT_INSTANCE is
 * handed to n94.d when the class initializes.
 */
package unnamed;

public final class StatusMessage4 extends n94 {

    private int version;

    private String name;
    private String label;
    private String hint;

    private Object payload;

    {
        version = 0;
        name = "";
        label = "";
        hint = "";
    }

    private static final StatusMessage4 DEFAULT_INSTANCE =
            new StatusMessage4();

    static {
        n94.d(StatusMessage4.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object i(int method_code, n94 param) {

        // The code is shifted down by one before matching. Code 1 returns byte 1, 3 a
        // ProtoMessageInfo over the default instance, 4 a new instance, 5 a LiteBuilder and 6 the
        // default instance; 2 and all others fall through to null.
        switch (method_code - 1) {

            case 0:
                return (byte) 1;

            case 1:
                break;

            case 2:

                Object[] fields = new Object[]{
                        "", "", "",
                        "", ""
                };

                return new ProtoMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        fields
                );

            case 3:
                return new StatusMessage4();

            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                break;
        }

        return null;
    }
}
