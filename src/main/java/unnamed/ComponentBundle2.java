/*
 * Bundles six components taken from a CommandRouter into one immutable holder, casting each to the
 * concrete type its field declares.
 */
package unnamed;

public final class ComponentBundle2 {
    public final NetworkClient auth;
    public final AccountProvider conversation;
    public final SettingsRecord md5;
    public final StorageManager network;
    public final SettingsProvider sessionStore;
    public final TargetHolder storageManager;

    /**
     * Each cast throws ClassCastException if the router holds a different type in that slot.
     */
    public ComponentBundle2(CommandRouter builder) {
        this.sessionStore = (SettingsProvider) builder.sessionStore;
        this.auth = (NetworkClient) builder.auth;
        this.conversation = (AccountProvider) builder.conversation;
        this.storageManager = (TargetHolder) builder.storageManager;
        this.network = (StorageManager) builder.network;
        this.md5 = (SettingsRecord) builder.md5;
    }
}
