/*
 * A message class registered with its default instance. Its dynamicMethod returns a fixed
 * initialized flag, its message info, a new instance, a ProtoWrapper2 around the default, or the
 * default itself, depending on the request number.
 */
package unnamed;

public final class ProtoRecord extends GeneratedMessage2 implements LiteMessageOrBuilder {
    private static final ProtoRecord DEFAULT_INSTANCE = new ProtoRecord();

    private int version;
    private ConfigBlock config;
    private SkillMessage inputs;
    private ExtraBlock meta;
    private int bitField;

    static {
        GeneratedMessage2.registerDefaultInstance(ProtoRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage2 message) {
        switch (i - 1) {
            case 0:
                // Always reports 1 for i = 1, and unlike the flag-storing variant it keeps no
                // state; unknown request numbers return null.
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FieldEnumArg.ENUM_VALUE, "", "", ""});
            case 3:
                return new ProtoRecord();
            case 4:
                return new ProtoWrapper2(15, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
