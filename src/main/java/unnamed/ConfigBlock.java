/*
 * A message type with a version, a flags word and many nested sub-messages. Its shared default
 * instance is created and registered with ProtoRecord when the class loads. dynamicMethod answers
 * numbered requests using that default instance.
 */
package unnamed;

public final class ConfigBlock extends ProtoRecord implements RecordAccessor {
    private static final ConfigBlock DEFAULT_INSTANCE;
    private int bitField0;
    private int version;
    private UiSettings ui;
    private ProtoSettings2 settings;
    private RequestMessage request;
    private LoggingMessage logging;
    private NetworkMessage network;
    private SettingsMessage4 keys;
    private StatusMessage status;
    private ProtoMessageA messageA;
    private StorageMessage storage;
    private CacheMessage cache;
    private CacheMessage cacheFallback;
    private CacheMessage cacheSecondary;
    private boolean enabled;
    private ProtoFlagMessage flagMessage;
    private boolean debug;
    private ExtrasMessage extras;
    private PolicyMessage policy;
    private int position = -1;

    static {
        ConfigBlock configBlock = new ConfigBlock();
        DEFAULT_INSTANCE = configBlock;
        // The default is registered once, at class load, so it exists before any dynamicMethod
        // call returns or copies it.
        ProtoRecord.registerDefault(ConfigBlock.class, configBlock);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoRecord other) {
        // Dispatch on method minus one. Method 1 returns byte 1, method 3 a RecordSchema over the
        // default instance, method 4 a new empty ConfigBlock, method 5 a ConfigBlockBuilder seeded
        // with the default, and method 6 the default itself. Any other number returns null: for
        // example, method 2 gives ordinal 1, which matches no branch.
        int ordinal = method - 1;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ConfigBlockBuilder(DEFAULT_INSTANCE);
                }
                return new ConfigBlock();
            }
            return new RecordSchema(DEFAULT_INSTANCE, "", new Object[]{"", "", FieldEnumArg.DEFAULT, "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", ""});
        }
        return (byte) 1;
    }
}
