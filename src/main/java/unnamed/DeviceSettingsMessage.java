/*
 * Message type with a label, a float scale, int flags and two t94 fields; its i method answers
 * numbered requests about the type.
 */
package unnamed;

public final class DeviceSettingsMessage extends n94 {

    private static final DeviceSettingsMessage DEFAULT_INSTANCE;

    private t94 extras;
    private int flags;
    private t94 items;
    private String label;
    private float scale;

    static {
        DeviceSettingsMessage instance = new DeviceSettingsMessage();
        DEFAULT_INSTANCE = instance;
        n94.d(DeviceSettingsMessage.class, instance);
    }

    public DeviceSettingsMessage() {
        this.label = "";
        // items and extras start as the same ka4.Y value, and label starts empty rather than null.
        t94 empty = ka4.Y;
        this.items = empty;
        this.extras = empty;
    }

    @Override
    public final Object i(int methodToInvoke, n94 arg) {
        // Requests count from 1: 1 gives byte 1, 3 the message info, 4 a new empty message, 5 a
        // DelegatingSource over the default, 6 the default; others, including 2, give null. E.g. 4
        // becomes index 3.
        int methodIndex = methodToInvoke - 1;
        if (methodIndex == 0) {
            return (byte) 1;
        }
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex != 4) {
                    return methodIndex != 5 ? null : DEFAULT_INSTANCE;
                } else {
                    return new DelegatingSource(DEFAULT_INSTANCE);
                }
            } else {
                return new DeviceSettingsMessage();
            }
        } else {
            Object[] os = {"", "", "", "", ""};
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", os);
        }
    }
}
