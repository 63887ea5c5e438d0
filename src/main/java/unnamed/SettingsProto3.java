/*
 * Settings record with a shared default instance registered through ja3.d at class load. i answers
 * numbered requests by returning a fresh instance, the default or a fixed value.
 */
package unnamed;

public final class SettingsProto3 extends ja3 {

    private boolean enabled;
    private float ratio;
    private int minCount;
    private int maxCount;
    private int flags;

    private static final SettingsProto3 DEFAULT_INSTANCE;

    static {
        SettingsProto3 settings = new SettingsProto3();
        DEFAULT_INSTANCE = settings;
        ja3.d(SettingsProto3.class, settings);
    }

    /**
     * Every instance, the default included, starts with ratio 0.8 while the other fields keep Java
     * defaults.
     */
    public SettingsProto3() {
        this.ratio = 0.8f;
    }

    @Override
    public final Object i(int methodToInvoke, ja3 arg) {
        switch (methodToInvoke - 1) {
            case 3:
                return new SettingsProto3();
            case 4:
                return new j33(DEFAULT_INSTANCE);
            case 2:
                return new gb3(
                    DEFAULT_INSTANCE,
                    "",
                    new Object[] {
                        "",
                        "",
                        "",
                        "",
                        ""
                    });
            case 5:
                return DEFAULT_INSTANCE;
            case 0:
                // Request 1 always returns byte 1, and no value is stored.
                return (byte) 1;
            default:
                return null;
        }
    }
}
