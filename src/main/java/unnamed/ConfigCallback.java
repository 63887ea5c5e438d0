package unnamed;

/**
 * Merged callback chosen by kind. Kind 0 is the option visitor that copies every option of a
 * config into a builder's mutable options. Kind 4 handles the hand-registered channel
 * {@code io.example.dsh_app/remote_background} through the runtime plug-in it was given.
 */
public final class ConfigCallback implements ConfigReader.OptionMatcher, MethodCallHandler {
    public final int kind;
    public final Object target;
    public final Object source;

    public ConfigCallback(Object target, Object source, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final boolean onOptionMatched(Option option) {
        switch (kind) {
            default:
                {
                    // copies the visited option, value included, and keeps visiting
                    MutableConfigBuilder collector = (MutableConfigBuilder) target;
                    ConfigReader config = (ConfigReader) source;
                    collector.options.insert(option, config.getOption(option, null));
                    return true;
                }
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        switch (kind) {
            default:
                {
                    // The runtime plug-in answers the remote background-work calls as its own.
                    RuntimePlugin plugin = (RuntimePlugin) target;
                    if (plugin.controller == null) {
                        // Not yet attached to an engine: the runtime is looked up from the context.
                        plugin.appContext = (android.content.Context) source;
                        plugin.controller = DshRuntime.RUN_TOKEN.getInstance((android.content.Context) source);
                    }
                    plugin.onMethodCall(call, result);
                    return;
                }
        }
    }
}
