package unnamed;

public final class ToolCallMessage extends GeneratedMessageLite {
    private static final ToolCallMessage DEFAULT_INSTANCE;
    private Object payload;
    private int bitField;
    private int code = 0;
    private String name = "";
    private String label = "";
    private DefaultColor status = DefaultColor.DEFAULT;

    @Override
    public final Object dispatch(int operation, GeneratedMessageLite message) {
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objectArray = new Object[8];
                objectArray[0] = "";
                objectArray[1] = "";
                objectArray[2] = "";
                objectArray[3] = "";
                objectArray[4] = "";
                objectArray[5] = ToolOption.class;
                objectArray[6] = ScaleSettings.class;
                objectArray[7] = "";
                ToolCallMessage toolCallMessage = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(toolCallMessage, "", objectArray);
            case 3:
                return new ToolCallMessage();
            case 4:
                return new MessageBuilderNotification(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ToolCallMessage toolCallMessage = new ToolCallMessage();
        DEFAULT_INSTANCE = toolCallMessage;
        GeneratedMessageLite.registerDefault(ToolCallMessage.class, DEFAULT_INSTANCE);
    }
}
