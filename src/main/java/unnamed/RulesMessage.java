package unnamed;

public final class RulesMessage extends GeneratedMessageLite {
    private static final RulesMessage DEFAULT_INSTANCE;
    private int bitField;
    private String version = "";
    private FieldSet2 entries = EmptyFieldSet.INSTANCE;
    private FieldSet2 ordering = EmptyFieldSet.INSTANCE;
    private SizedList extras = ProtoArrayList.EMPTY;

    @Override
    public final Object dispatch(int operation, GeneratedMessageLite message) {
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objectArray = new Object[5];
                objectArray[0] = "";
                objectArray[1] = "";
                objectArray[2] = "";
                objectArray[3] = "";
                objectArray[4] = "";
                RulesMessage rulesMessage = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(rulesMessage, "", objectArray);
            case 3:
                return new RulesMessage();
            case 4:
                return new MessageBuilderNotification(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        RulesMessage rulesMessage = new RulesMessage();
        DEFAULT_INSTANCE = rulesMessage;
        GeneratedMessageLite.registerDefault(RulesMessage.class, DEFAULT_INSTANCE);
    }
}
