package unnamed;

/**
 * Stands for a native-media plug-in while it holds the microphone (DictationSessions
 * .pendingSession); a dictation that starts revokes that plug-in's owner.
 */
public final class VoiceToken {
    public final Object plugin;

    public VoiceToken(NativeMediaPlugin plugin) {
        this.plugin = plugin;
    }
}
