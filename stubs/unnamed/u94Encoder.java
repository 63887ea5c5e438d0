package unnamed;

/**
 * Stands in for an ML Kit telemetry encoder that DshHelper.configure registers for ir4 (named u94
 * there; that name is FieldSet's UTF-8 charset holder, whose field a is a Charset). Its log type has no
 * fields, so it writes nothing.
 */
public final class u94Encoder implements DecisionEncoder {
    public static final DecisionEncoder a = new u94Encoder();

    @Override
    public void encode(Object value, Object context) {
    }
}
