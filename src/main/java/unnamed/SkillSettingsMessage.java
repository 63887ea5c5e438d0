/*
 * Protobuf-lite style message with a single list field, reached through numbered dynamicMethod
 * codes. Code 6 yields the registered default, 4 a new instance and 5 a ProtoWrapper5 builder.
 */
package unnamed;

public final class SkillSettingsMessage extends GeneratedMessageLite {
    private static final SkillSettingsMessage DEFAULT_INSTANCE;
    private SizedList entries;

    public SkillSettingsMessage() {
        // The list starts as the shared ProtoArrayList.EMPTY instead of a newly allocated one.
        ProtoArrayList protoArrayList = ProtoArrayList.EMPTY;
        this.entries = protoArrayList;
    }

    static {
        SkillSettingsMessage skillSettingsMessage = new SkillSettingsMessage();
        DEFAULT_INSTANCE = skillSettingsMessage;
        GeneratedMessageLite.registerDefaultInstance(SkillSettingsMessage.class, skillSettingsMessage);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        i--;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ProtoDataMessage.class});
        }
        if (i == 3) {
            return new SkillSettingsMessage();
        }
        if (i == 4) {
            return new ProtoWrapper5(DEFAULT_INSTANCE);
        }
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
