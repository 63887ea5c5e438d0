/*
 * Generated-message class with a string field defaulting to empty and a list field starting as
 * Defaults4.EMPTY, registered under its class with GeneratedMessage2. dynamicMethod returns byte 1
 * for code 1, a uu4 info object naming SubMessageType for 3, a fresh instance for 4, a
 * ProtoWrapper2 for 5 and the default for 6; any other code gives null.
 */
package unnamed;

public final class NamedListRecord extends GeneratedMessage2 implements mt4 {
    private static final NamedListRecord DEFAULT_INSTANCE;
    private int zzd;
    private String zze = "";
    private IndexedList zzf = Defaults4.EMPTY;

    static {
        NamedListRecord defaultInstance = new NamedListRecord();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage2.registerDefault(NamedListRecord.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage2 generatedMessage) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new uu4(DEFAULT_INSTANCE, "", new Object[]{"", "", "", SubMessageType.class});
            case 3:
                return new NamedListRecord();
            case 4:
                return new ProtoWrapper2(22, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
