package unnamed;

/**
 * Stands in for an ML Kit telemetry encoder (registered by DshHelper.configure; its log type has
 * no fields, so it writes nothing). c44 names the same class in a message schema.
 */
public final class b44 implements DecisionEncoder {
    public static final DecisionEncoder a = new b44();

    @Override
    public void encode(Object value, Object context) {
    }
}
