package unnamed;

public final class ProtoDefaultMessage extends LiteMessage implements MessageMarker {
    private static final ProtoDefaultMessage DEFAULT_INSTANCE;
    private Object zze;
    private int zzd = 0;

    static {
        ProtoDefaultMessage protoDefaultMessage = new ProtoDefaultMessage();
        DEFAULT_INSTANCE = protoDefaultMessage;
        LiteMessage.registerDefault(ProtoDefaultMessage.class, protoDefaultMessage);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FirstChoice.class, SecondChoice.class, ThirdChoice.class});
            case 3:
                return new ProtoDefaultMessage();
            case 4:
                return new InstanceParser(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
