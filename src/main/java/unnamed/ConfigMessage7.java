/*
 * Protobuf-lite-style message with a presence bit field, a nested CountersMessage and a list of
 * items. The static block builds the single default instance and passes it to n94.d when the class
 * loads. The method i answers numbered framework requests from that shared default.
 */
package unnamed;

public final class ConfigMessage7 extends n94 {
    private int bitField0;
    private CountersMessage config;
    /**
     * Starts as the shared ProtoArrayList.EMPTY list, not a fresh list per instance.
     */
    private SizedList items = ProtoArrayList.EMPTY;

    private static final ConfigMessage7 DEFAULT_INSTANCE;
    static {
        ConfigMessage7 defaultInstance = new ConfigMessage7();
        DEFAULT_INSTANCE = defaultInstance;
        n94.d(ConfigMessage7.class, defaultInstance);
    }

    @Override
    public final Object i(int method, n94 arg) {
        // Request numbers start at 1, so case 0 is request 1. For example, request 4 lands in case
        // 3 and returns a fresh instance, while request 2 and unknown numbers return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fields = {"", "", MessageClass.class, ""};
                return new ProtoMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        fields
                );
            case 3:
                return new ConfigMessage7();
            case 4:
                return new ProtoWrapper3(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
