package unnamed;

public abstract class DefaultFieldPair {
    public static final PairWrapper DEFAULT_PAIR;

    static {
        FieldType fieldType = FieldType.STRING;
        DEFAULT_PAIR = new PairWrapper(fieldType, "", fieldType, "");
    }
}
