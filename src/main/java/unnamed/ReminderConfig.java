/*
 * Protobuf-lite message with a presence bit field, an int mode, a version defaulting to 2 and a
 * label. The static block creates and registers the shared default instance that newBuilder and
 * dynamicMethod hand out.
 */
package unnamed;

public final class ReminderConfig extends GeneratedMessageLite {
    private static final ReminderConfig DEFAULT_INSTANCE;
    private int bitField;
    private int mode;
    private int version = 2;
    private String label = "";

    static {
        ReminderConfig reminderConfig = new ReminderConfig();
        DEFAULT_INSTANCE = reminderConfig;
        GeneratedMessageLite.registerDefaultInstance(ReminderConfig.class, reminderConfig);
    }

    public static DefaultProtoBuilder newBuilder() {
        return (DefaultProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Dispatches on i minus one. It returns a constant byte, the message schema info, a new empty
     * message, a new builder or the shared default, and any other value gives null.
     */
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoInfo.verifier, "", ""});
            case 3:
                return new ReminderConfig();
            case 4:
                return new DefaultProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    /**
     * Stores the value minus one and sets bit 0 to mark mode as present. For example, passing 3
     * stores 2 and makes bitField odd.
     */
    public static void setMode(ReminderConfig reminderConfig, int i) {
        reminderConfig.mode = i - 1;
        reminderConfig.bitField |= 1;
    }
}
