/*
 * Defines a message type with string, integer and nested-message fields. A shared default instance
 * is registered with the message base class when the class loads. The base class drives the type
 * through dispatchMethod with operation codes, shifted down by one: getting the initialized flag,
 * schema info, new instances, a ProtoRecordBuilder, or the default instance.
 */
package unnamed;

public final class TitledRecord extends GeneratedMessage2 {

    private static final TitledRecord DEFAULT_INSTANCE = new TitledRecord();
    private PreferencesProto2 preferences_;
    private MetaInfo meta_;
    private HeaderInfo header_;
    private ExtraBlock extras_;
    private String title_;
    private String subtitle_;
    private int level_;
    private int index_;
    private int bitField0_;
    private String label_;

    static {
        GeneratedMessage2.registerDefaultInstance(TitledRecord.class, DEFAULT_INSTANCE);
    }

    /**
     * Strings start empty. Level starts at 1 and index at −1, so a fresh record differs from an
     * all-zero one in those two fields.
     */
    public TitledRecord() {
        this.title_ = "";
        this.subtitle_ = "";
        this.level_ = 1;
        this.index_ = -1;
        this.label_ = "";
    }

    @Override
    public final Object dispatchMethod(int i, GeneratedMessage2 protoMessage) {
        // For example, code 5 maps to case 4 and returns a builder seeded with the default
        // instance. Codes 2, 7 and any others return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                // The schema array holds eleven entries. The fifth is an enum verifier used to
                // check one field's enum values.
                Object[] objArr = {"", "", "", "", ProtoEnumVerifier.INSTANCE, "", "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TitledRecord();
            case 4:
                return new ProtoRecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
