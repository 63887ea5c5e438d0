package unnamed;

/**
 * Holds the quirk settings shared by every camera of the process; they start with the default
 * behavior (a quirk applies when the device has it).
 */
public final class SharedCache {
    public static final SharedCache INSTANCE = new SharedCache();

    public final SettingsObservable registry = new SettingsObservable(ImmutableQuirks2.withDefaultBehavior());

    private SharedCache() {
    }
}
