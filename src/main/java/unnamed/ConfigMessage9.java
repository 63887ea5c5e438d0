/*
 * Declares a message type whose default instance is created and passed to n94.d when the class
 * loads. Its dispatch method answers numbered requests with that instance, a new instance, a
 * builder or a metadata object.
 */
package unnamed;

public final class ConfigMessage9 extends n94 {
    private static final ConfigMessage9 DEFAULT_INSTANCE;

    static {
        ConfigMessage9 viewSpec = new ConfigMessage9();
        DEFAULT_INSTANCE = viewSpec;
        // Runs once per class initialization, after DEFAULT_INSTANCE is set, so the object handed
        // over is the stored default.
        n94.d(ConfigMessage9.class, viewSpec);
    }

    private int bitField0;
    private int number;
    private String name = "";
    private FieldSet2 items = ProtoDefaults.EMPTY;
    private String title = "";
    private SizedList entries = ProtoArrayList.EMPTY;

    @Override
    public final Object dispatch(int method, n94 target) {
        // The code is shifted down by one: code 1 gives the byte 1, 3 the message info, 4 a new
        // empty message, 5 a builder and 6 the default instance; 2 and any other code give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new ConfigMessage9();
            case 4:
                return new MessageBuilderNotification(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
