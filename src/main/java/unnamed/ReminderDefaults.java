/*
 * A message type whose fields start with preset values, such as limit -1, threshold 0.3 and count
 * 5. Its single default instance is created and passed to n94.d when the class loads.
 */
package unnamed;

public final class ReminderDefaults extends n94 {
    private static final ReminderDefaults DEFAULT_INSTANCE;
    private int flags;
    private float ratio;
    private int limit = -1;
    private float threshold = 0.3f;
    private int count = 5;
    private float scale = 0.5f;
    private int level = 1;
    private boolean enabled = true;
    private float factor = 0.85f;
    private boolean active = true;

    static {
        ReminderDefaults reminderDefaults = new ReminderDefaults();
        DEFAULT_INSTANCE = reminderDefaults;
        n94.d(ReminderDefaults.class, reminderDefaults);
    }

    @Override
    public final Object i(int method, n94 other) {
        // Dispatches on the method number: 1 yields byte 1, 3 builds message info from the default
        // instance, 4 a new instance, 5 a ProtoWrapper3 around the default, and 6 the default
        // itself. 2 and any other number yield null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"", "", "", "", "", "", ProtoInfo.FIELD_TYPE, "", "", "", ""};
                ReminderDefaults reminderDefaults = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(reminderDefaults, "", objArr);
            case 3:
                return new ReminderDefaults();
            case 4:
                return new ProtoWrapper3(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
