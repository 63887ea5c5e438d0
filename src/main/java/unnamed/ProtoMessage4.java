package unnamed;

public final class ProtoMessage4 extends GeneratedMessageLite {
    private static final ProtoMessage4 DEFAULT_INSTANCE = new ProtoMessage4();
    private int zbd;
    private int zbe;
    private int zbf;
    private int zbh;
    private SizedList zbg = ProtoArrayList.EMPTY;

    static {
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage4.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object i(int method, GeneratedMessageLite arg) {
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return ProtoMessage4.DEFAULT_INSTANCE;
                    }
                    return new ReflectionWrapper(ProtoMessage4.DEFAULT_INSTANCE);
                }
                return new ProtoMessage4();
            }
            Object[] objects = {"", "", PhaseValidator.STATE_23, "", "", ""};
            ProtoMessage4 defaultInstance = ProtoMessage4.DEFAULT_INSTANCE;
            return new ProtoMessageInfo(defaultInstance,
                    "",
                    objects);
        }
        return (byte) 1;
    }
}
