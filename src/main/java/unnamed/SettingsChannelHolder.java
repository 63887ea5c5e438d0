package unnamed;

/**
 * Opens a Dispatcher on the flutter/settings channel over the given messenger with the JSON codec,
 * and keeps its own helper alongside it.
 */
public final class SettingsChannelHolder {
    public final Dispatcher channel;
    public final MultiPurposeHelper pending = new MultiPurposeHelper(22);

    public SettingsChannelHolder(BinaryMessenger messenger) {
        this.channel = new Dispatcher(2, messenger, JsonCodec2.instance, null, "flutter/settings");
    }
}
