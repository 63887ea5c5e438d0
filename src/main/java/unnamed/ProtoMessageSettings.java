/*
 * Registers its default instance at class load and answers dynamicMethod requests by number, its
 * field table naming SubMessageOne and SubMessageTwo.
 */
package unnamed;

public final class ProtoMessageSettings extends GeneratedMessage2 {
    private static final ProtoMessageSettings DEFAULT_INSTANCE = new ProtoMessageSettings();
    private FieldList unknownFields = ProtoDefaults.EMPTY;
    /**
     * Field initializers run in textual order, so this starts as the same ProtoDefaults.EMPTY as
     * unknownFields.
     */
    private FieldList memoizedUnknown = this.unknownFields;

    static {
        GeneratedMessage2.registerDefaultInstance(ProtoMessageSettings.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage2 arg) {
        // Requests 1, 3, 4, 5 and 6 give byte 1, the field table, a new instance, a builder and
        // the default; others give null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", SubMessageOne.class, "", SubMessageTwo.class});
            case 3:
                return new ProtoMessageSettings();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
