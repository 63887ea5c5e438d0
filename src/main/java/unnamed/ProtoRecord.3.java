package unnamed;

public final class ProtoRecord extends GeneratedMessage2 implements mt4 {
    private static final ProtoRecord DEFAULT_INSTANCE;
    private int zzd;
    private String zze = "";
    private IndexedList zzf = Defaults4.EMPTY;

    static {
        ProtoRecord defaultInstance = new ProtoRecord();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage2.registerDefault(ProtoRecord.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage2 generatedMessage) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new uu4(DEFAULT_INSTANCE, "", new Object[]{"", "", "", SubMessageType.class});
            case 3:
                return new ProtoRecord();
            case 4:
                return new ProtoWrapper2(22, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
